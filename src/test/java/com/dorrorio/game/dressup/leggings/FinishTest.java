/*
 * Drives the finish screen with Robolectric. Before each test, a play screen is dressed and its
 * Finish is pressed, and the started intent is kept. Each test then opens DressUp_Finish on that
 * intent, or on a changed copy, and checks the composed pixels, saved files, outgoing intents and
 * result codes. Some tests feed the result back to the same play screen to see how it reacts.
 * Share.share's text is checked under the default locale and under ko.
 */
package com.dorrorio.game.dressup.leggings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The finish screen (J12 to J17) opened from the play screen's Finish, and Share (J18). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishTest {
	/**
	 * Kept so the finish screen's results can be fed back to it with receiveResult.
	 */
	DressUp_Play play;
	/**
	 * The intent Finish started. Its "data" extra carries the outfit as JSON.
	 */
	Intent handOn;

	@Before
	public void finishADressedCharacter() {
		// Gives every media source a 1000 ms duration and no preparation delay, so the play
		// screen's music player can start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		play = PlayTest.openPlay();
		// Per PlayTest.fabricNeedsAShapeFirst, title 2 then detail 1 sets the skirt layer to
		// skirt_1_1, which backKeepsThePlayCharacter checks later.
		PlayTest.tapTitle(play, 2);
		PlayTest.tapDetail(play, 1);
		play.findViewById(R.id.iv_play_finish).performClick();
		handOn = shadowOf(play).getNextStartedActivity();
	}

	DressUp_Finish openFinish(Intent intent) {
		return Robolectric.buildActivity(DressUp_Finish.class, intent).setup().get();
	}

	/**
	 * Reads the ARGB pixel at {x, y} of the bitmap iv_main shows, using PlayTest's point map.
	 */
	static int pixel(DressUp_Finish finish, int[] at) {
		return ((BitmapDrawable) finish.iv_main.getDrawable()).getBitmap().getPixel(at[0], at[1]);
	}

	@Test
	public void dataLackingALayerKeepsItsDefault() {
		// Replaces the data extra with JSON that names only hair1. The hair changes, while the
		// hand keeps its colour and the skirt point shows bare skin.
		Intent lacking = new Intent(handOn).putExtra("data", "{\"hair1\":\"hair_1_2\"}");
		DressUp_Finish finish = openFinish(lacking);
		assertEquals(PlayTest.BLACK_HAIR, pixel(finish, PlayTest.HAIR1));
		assertEquals(PlayTest.HAND_COLOUR, pixel(finish, PlayTest.HAND));
		assertEquals(PlayTest.SKIN, pixel(finish, PlayTest.SKIRT));
	}

	@Test
	public void saveWritesAJpegIntoTheAppFolder() throws Exception {
		DressUp_Finish finish = openFinish(handOn);
		// The first menu button saves.
		finish.findViewById(R.id.iv_finish_menu1).performClick();
		String appName = finish.getString(R.string.app_name);
		File folder = new File(Environment.getExternalStorageDirectory(), appName);
		// listFiles gives null if the folder is missing, so the length check also shows that the
		// folder was made and holds exactly one file.
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
		// The JPEG is expected to have the size of fl_layer, the frame holding the stacked layers.
		assertEquals(finish.fl_layer.getWidth(), jpeg.getWidth());
		assertEquals(finish.fl_layer.getHeight(), jpeg.getHeight());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		// The toast joins str_save1, the app folder, the file name and str_save2.
		assertEquals(finish.getString(R.string.str_save1) + appName + "/" + saved[0].getName()
				+ finish.getString(R.string.str_save2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveThatCannotWriteReportsNothing() throws Exception {
		// A plain file is put where the app folder would go, so saving there fails. The test
		// expects no toast at all.
		new File(Environment.getExternalStorageDirectory(), play.getString(R.string.app_name)).createNewFile();
		openFinish(handOn).findViewById(R.id.iv_finish_menu1).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheJpeg() {
		DressUp_Finish finish = openFinish(handOn);
		// The second menu button shares.
		finish.findViewById(R.id.iv_finish_menu2).performClick();
		Intent send = shadowOf(finish).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File jpeg = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The shared JPEG lies in the app's own pictures folder, not in the public folder Save
		// uses.
		assertEquals(finish.getExternalFilesDir(Environment.DIRECTORY_PICTURES), jpeg.getParentFile());
		assertTrue(jpeg.length() > 0);
	}

	@Test
	public void marketOpensTheAppPage() {
		DressUp_Finish finish = openFinish(handOn);
		finish.findViewById(R.id.iv_finish_menu3).performClick();
		Intent view = shadowOf(finish).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=" + finish.getPackageName(), view.getDataString());

		// With checkActivities(true), startActivity throws when nothing resolves the intent. The
		// second click passes only if the screen copes with that failure without crashing.
		shadowOf(finish.getApplication()).checkActivities(true);
		finish.findViewById(R.id.iv_finish_menu3).performClick();
	}

	@Test
	public void retryResetsThePlayScreen() {
		DressUp_Finish finish = openFinish(handOn);
		finish.findViewById(R.id.iv_finish_menu4).performClick();
		// Retry is expected to finish the screen with result code 1144.
		assertEquals(1144, shadowOf(finish).getResultCode());
		assertTrue(finish.isFinishing());

		// When that code reaches the play screen, the character goes back to DefaultChar and
		// f_state to 0.
		shadowOf(play).receiveResult(handOn, 1144, null);
		assertEquals(play.DefaultChar, play.CurrentChar);
		assertEquals(0, play.f_state);
	}

	@Test
	public void facebookGetsTheJpegOnlyWhenInstalled() {
		DressUp_Finish finish = openFinish(handOn);
		finish.findViewById(R.id.iv_finish_menu5).performClick();
		// With no handler for the JPEG installed, nothing is started.
		assertNull(shadowOf(finish).getNextStartedActivity());

		// Registers a handler that resolves ACTION_SEND for image/jpeg. The next click must name
		// its class directly and attach a stream.
		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new ActivityInfo();
		facebook.activityInfo.name = "com.facebook.composer.ShareHandler";
		facebook.activityInfo.applicationInfo = new ApplicationInfo();
		facebook.activityInfo.applicationInfo.packageName = "com.facebook.katana";
		shadowOf(finish.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("image/jpeg"), facebook);
		finish.findViewById(R.id.iv_finish_menu5).performClick();
		Intent sent = shadowOf(finish).getNextStartedActivity();
		assertEquals("com.facebook.composer.ShareHandler", sent.getComponent().getClassName());
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM) != null);
	}

	@Test
	public void backKeepsThePlayCharacter() {
		DressUp_Finish finish = openFinish(handOn);
		finish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(finish.isFinishing());

		// A cancelled result must leave the play screen's outfit as it was, here skirt_1_1.
		shadowOf(play).receiveResult(handOn, Activity.RESULT_CANCELED, null);
		assertEquals("skirt_1_1", play.CurrentChar.get("skirt"));
	}

	@Test
	public void shareTextsTheMarketLink() {
		Context context = RuntimeEnvironment.getApplication();
		Share.share(context);
		Intent text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, text.getAction());
		// Expected text: the app name in brackets, a fixed title, a newline, then the market link
		// built from the package name.
		assertEquals("[" + context.getString(R.string.app_name) + "]Best D-day Calculator"
				+ "\nhttp://market.android.com/details?id=" + context.getPackageName(),
				text.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	@Config(qualifiers = "ko")
	public void shareTextsKoreanUnderKorean() {
		Context context = RuntimeEnvironment.getApplication();
		Share.share(context);
		String text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("가장 정확한 D-day 계산기"));
	}
}
