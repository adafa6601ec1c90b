/*
 * Builds intents from a caller's Context: share sends a localized promotion message with the app
 * name and a store link for the app's package, and market opens the package's store page.
 */
package com.dorrorio.game.dressup.leggings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class Share {
	public static void share(Context ctx){
		String message = "가장 정확한 D-day 계산기";
		String messageeng = "Best D-day Calculator";

		Locale systemLocale = ctx.getResources().getConfiguration().locale;

		String msg;
		// Only the language code matters, so "ko" picks the Korean text and any other language
		// picks English, giving "[name]text" plus a newline and the link.
		if (systemLocale.getLanguage().equals("ko")) {
			msg = "[" + ctx.getString(R.string.app_name) + "]" + message
					+ "\nhttp://market.android.com/details?id="
					+ ctx.getPackageName();
		} else {
			msg = "[" + ctx.getString(R.string.app_name) + "]" + messageeng + "\nhttp://market.android.com/details?id="
					+ ctx.getPackageName();
		}

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// Needed when ctx is not an Activity, since starting an activity from such a context
		// requires a new task.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				ctx.getString(R.string.app_name));
		sendIntent.setType("text/html");
		sendIntent.putExtra(Intent.EXTRA_TEXT, msg);

		ctx.startActivity(sendIntent);
	}
	
	public static void market(Context ctx){
		// The market: scheme needs an installed store app to handle it, otherwise nothing opens.
		Uri uri = Uri.parse("market://details?id=" + ctx.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The failure is only printed, so market returns normally.
			e.printStackTrace();
		}
	}
}
