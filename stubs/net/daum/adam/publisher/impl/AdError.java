/*
 * Stand-in for the Adam SDK's error type, which can't be had here: the app only names it.
 */
package net.daum.adam.publisher.impl;

public class AdError {
}
