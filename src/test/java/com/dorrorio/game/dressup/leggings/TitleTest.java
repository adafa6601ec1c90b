/*
 * Checks the title screen DressUp_Main and its ad banners under Robolectric. The ad views used
 * here answer a load on the main looper's next turn: "loaded" with an active network, "failed"
 * without one. So tests idle or step the looper before asserting. The ADFLAG int in the
 * preferences named after the package records which network a screen chose. Tests read it to
 * follow the switch from title screen to play screen and the ko locale, and cut the network to see
 * the failure path and the back dialog without an ad.
 */
package com.dorrorio.game.dressup.leggings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The title screen (J1 to J3) and the ads over the stand-ins (J19). */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	/**
	 * The preferences file named after the package, in mode 0 (private), is where the ADFLAG and
	 * SOUND keys are read.
	 */
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void hostKnowsTheMusic() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static DressUp_Main openTitle() {
		DressUp_Main main = Robolectric.buildActivity(DressUp_Main.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	int storedAdFlag() {
		// -1 means no flag was ever stored, as when no ad was built.
		return context.getSharedPreferences(context.getPackageName(), 0).getInt("ADFLAG", -1);
	}

	@Test
	public void titleAnimatesLoopsMusicAndPlacesBanner() {
		// Kept as a controller so the test can pause the activity later.
		ActivityController<DressUp_Main> title = Robolectric.buildActivity(DressUp_Main.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		DressUp_Main main = title.get();
		assertTrue(((AnimationDrawable) main.iv_title.getBackground()).isRunning());
		assertTrue(main.mMediaPlayer.isPlaying());
		assertTrue(main.mMediaPlayer.isLooping());
		LinearLayout banner = (LinearLayout) main.findViewById(R.id.ll_banner);
		assertEquals(1, banner.getChildCount());
		assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());

		// Pausing is expected to release the player and leave the field null.
		title.pause();
		assertNull(main.mMediaPlayer);
	}

	@Test
	public void soundStoredOffPlaysNoMusic() {
		// commit writes at once, so the value is stored before the activity reads it.
		context.getSharedPreferences(context.getPackageName(), 0).edit().putBoolean("SOUND", false).commit();
		assertNull(openTitle().mMediaPlayer);
	}

	@Test
	public void startOpensThePlayScreen() {
		DressUp_Main main = openTitle();
		main.findViewById(R.id.iv_start).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DressUp_Play.class.getName(), next.getComponent().getClassName());

		DressUp_Play play = Robolectric.buildActivity(DressUp_Play.class, next).setup().get();
		assertTrue(((ImageView) play.findViewById(R.id.iv_layer_0)).getDrawable() != null);
	}

	@Test
	public void backAsksBeforeClosing() {
		DressUp_Main main = openTitle();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		LinearLayout medium = (LinearLayout) popup.findViewById(R.id.ll_mediumview);
		// The exit dialog must embed the very medium view the ad helper holds, compared by
		// identity.
		assertTrue(medium.getChildAt(0) == main.ad.GetMediumView());

		popup.findViewById(R.id.btn_popup_cancel).performClick();
		assertFalse(popup.isShowing());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_ok).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void adNetworkAlternatesFromScreenToScreen() {
		DressUp_Main main = openTitle();
		// The title screen stores 1, and the play screen opened next stores 0, so each new screen
		// flips the flag.
		assertEquals(1, storedAdFlag());
		LinearLayout banner = (LinearLayout) main.findViewById(R.id.ll_banner);
		assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

		DressUp_Play play = Robolectric.buildActivity(DressUp_Play.class).setup().get();
		assertEquals(0, storedAdFlag());
		// flag 0 still shows the AdMob banner outside Korean
		banner = (LinearLayout) play.findViewById(R.id.ll_banner);
		assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
	}

	@Test
	@Config(qualifiers = "ko")
	public void adamBannerUnderKorean() {
		// Flag 1 is stored first, so the title flips it to 0 and, under ko, builds the other
		// network's banner.
		context.getSharedPreferences(context.getPackageName(), 0).edit().putInt("ADFLAG", 1).commit();
		DressUp_Main main = openTitle();
		assertEquals(0, storedAdFlag());
		View banner = ((LinearLayout) main.findViewById(R.id.ll_banner)).getChildAt(0);
		assertTrue(banner instanceof net.daum.adam.publisher.AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void failingNetworksAreEachTriedOnce() {
		// Only create runs, and the active network is removed before the posted loads run. Nine
		// single looper tasks carry the loads and their failure replies through. The banner ends
		// with 2 children, one per network tried.
		DressUp_Main main = Robolectric.buildActivity(DressUp_Main.class).create().get();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int i = 0; i < 9; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.ll_banner)).getChildCount());
	}

	@Test
	public void noNetworkBuildsNoAd() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks the mobile network disconnected. The screen must then build no banner and store no
		// flag.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		DressUp_Main main = openTitle();
		assertEquals(-1, storedAdFlag());
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.ll_banner)).getChildCount());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		LinearLayout medium = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_mediumview);
		assertNull(main.ad.GetMediumView());
		// With no ad to show, the dialog's medium slot gets a view with the bg_ad background
		// instead.
		assertEquals(R.drawable.bg_ad, shadowOf(medium.getChildAt(0).getBackground()).getCreatedFromResId());
	}
}
