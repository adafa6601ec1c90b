/*
 * Stand-in for the Google Mobile Ads SDK's ad sizes, which can't be had here: the two sizes the app
 * names, as plain markers.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
	public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
