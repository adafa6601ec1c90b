/*
 * Declares only a private enum of three sharing states, NONE, POST_PHOTO and POST_STATUS_UPDATE.
 */
package com.dorrorio.game.dressup.leggings;

public class FaceBookUtil {
	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}
}
