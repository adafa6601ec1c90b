/*
 * Walks a view tree depth first, children before their parent, starting at the view the activity
 * finds by id, and does nothing if no view has that id. For each view it drops the click listener,
 * detaches and removes the background drawable, and clears an ImageView's image.
 */
package com.dorrorio.game.dressup.leggings;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Releases the drawables and listeners of a finished screen's view tree, so its bitmaps can be
 * freed.
 */
public class ViewUnbindHelper {
	public static void unbindReferences(Activity activity, int viewId) {
		View view = activity.findViewById(viewId);
		if (view != null) {
			unbindViewReferences(view);
		}
	}

	static void unbindViewReferences(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); ++i) {
				unbindViewReferences(group.getChildAt(i));
			}
		}
		view.setOnClickListener(null);
		Drawable background = view.getBackground();
		if (background != null) {
			// Clearing the callback first lets go of the drawable's link back to this view.
			background.setCallback(null);
			view.setBackgroundDrawable(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
	}
}
