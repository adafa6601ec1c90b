/*
 * Checks the play screen by reading the bitmap iv_main shows, at fixed points of a 200x300
 * character where each layer paints a known colour. Helpers open the screen and let the main
 * looper run 500 ms so the delayed menus appear, then tap title and detail entries by index. The
 * tests follow both modes: leggings shapes with their fabrics, and the outfit layers. They also
 * cover the sound and mode buttons, reset, finish and back. Fields such as CurrentChar, f_state
 * and f_title are read directly.
 */
package com.dorrorio.game.dressup.leggings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play screen (J4 to J11), checked by the pixels of the composed character. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
	// where each layer lies on the 200x300 character, and its colours
	static final int[] BODY = { 100, 170 }, HAIR1 = { 100, 20 }, HAND = { 64, 172 }, TOP = { 100, 100 },
			TOP2 = { 77, 100 }, LEGS = { 87, 270 }, SKIRT = { 110, 195 };
	/**
	 * Opaque ARGB colours of the assets at the points above. An unpainted pixel reads as 0.
	 */
	static final int SKIN = 0xFFF2C9A0, BROWN_HAIR = 0xFF6D4C41, BLACK_HAIR = 0xFF212121, HAND_COLOUR = 0xFFC68642,
			RED_TOP = 0xFFE53935, PURPLE_TOP2 = 0xFF5E35B1, LONG_GREY = 0xFF90A4AE, LONG_MAGENTA = 0xFFAD1457,
			ORANGE_SKIRT = 0xFFFB8C00, SKY_BG = 0xFFBFE3FF;

	@Before
	public void hostKnowsTheMusic() {
		// Every media source reports a 1000 ms length, so the background music can prepare and
		// play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Opens the play screen and waits for its menus. */
	static DressUp_Play openPlay() {
		DressUp_Play play = Robolectric.buildActivity(DressUp_Play.class).setup().get();
		// The title and detail menus appear only after the looper runs.
		// opensWithDefaultCharacterThenLeggingsMenus sees 0 titles before the wait and 3 after 500
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return play;
	}

	static int pixel(DressUp_Play play, int[] at) {
		return ((BitmapDrawable) play.iv_main.getDrawable()).getBitmap().getPixel(at[0], at[1]);
	}

	/**
	 * Each title entry is a FrameLayout whose first child takes the click.
	 */
	static void tapTitle(DressUp_Play play, int i) {
		((FrameLayout) play.ll_title.getChildAt(i)).getChildAt(0).performClick();
	}

	static void tapDetail(DressUp_Play play, int i) {
		play.ll_detail.getChildAt(i).performClick();
	}

	/**
	 * Gives the drawable resource the background was inflated from, through Robolectric's drawable
	 * shadow.
	 */
	static int resId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensWithDefaultCharacterThenLeggingsMenus() {
		DressUp_Play play = Robolectric.buildActivity(DressUp_Play.class).setup().get();
		assertEquals(SKIN, pixel(play, BODY));
		assertEquals(BROWN_HAIR, pixel(play, HAIR1));
		assertEquals(HAND_COLOUR, pixel(play, HAND));
		// The character bitmap stays transparent at the corner. The sky is iv_main's separate
		// background.
		assertEquals(0, pixel(play, new int[] { 5, 5 }));
		assertEquals(SKY_BG, ((BitmapDrawable) play.iv_main.getBackground()).getBitmap().getPixel(5, 5));
		assertEquals(0, play.ll_title.getChildCount());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(3, play.ll_title.getChildCount());
		assertEquals(3, play.ll_detail.getChildCount());
		assertTrue(play.ll_detail.getChildAt(0).isSelected());
	}

	@Test
	public void outfitItemsGoOnTheirLayers() {
		DressUp_Play play = openPlay();
		// The mode button switches to the outfit menus, whose first title has 2 sub tabs.
		play.iv_state.performClick();
		assertEquals(2, play.ll_sub.getChildCount());
		tapDetail(play, 1);
		assertEquals(BLACK_HAIR, pixel(play, HAIR1));
		tapDetail(play, 0);
		assertEquals(BROWN_HAIR, pixel(play, HAIR1));
		assertTrue(play.ll_detail.getChildAt(0).isSelected());
		assertFalse(play.ll_detail.getChildAt(1).isSelected());

		tapTitle(play, 1);
		assertEquals(2, play.ll_sub.getChildCount());
		tapDetail(play, 1);
		assertEquals(RED_TOP, pixel(play, TOP));
		// The second sub tab aims the details at top2. There detail 0 empties the layer: top2
		// becomes "" and the red top shows through at TOP2.
		play.ll_sub.getChildAt(1).performClick();
		tapDetail(play, 1);
		assertEquals(PURPLE_TOP2, pixel(play, TOP2));
		assertEquals(RED_TOP, pixel(play, TOP));
		tapDetail(play, 0);
		assertEquals(RED_TOP, pixel(play, TOP2));
		assertEquals("", play.CurrentChar.get("top2"));

		// Outfit titles 2 and 4 have no sub tabs, and title 3 has three.
		tapTitle(play, 2);
		assertEquals(0, play.ll_sub.getChildCount());
		tapTitle(play, 3);
		assertEquals(3, play.ll_sub.getChildCount());
		tapTitle(play, 4);
		assertEquals(0, play.ll_sub.getChildCount());
	}

	@Test
	public void fabricNeedsAShapeFirst() {
		DressUp_Play play = openPlay();
		tapTitle(play, 1);
		// Without a leggings shape, the fabric title (1) is refused with the str_msg toast,
		// f_title stays 0 and the three shapes stay listed.
		assertEquals(play.getString(R.string.str_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(0, play.f_title);
		assertEquals(3, play.ll_detail.getChildCount());
		assertEquals(SKIN, pixel(play, LEGS));

		tapDetail(play, 1);
		// Shape detail 1 draws the long grey leggings, and the fabric list then names
		// leggings_long items, so detail 2 picks leggings_long_1_2.
		assertEquals(LONG_GREY, pixel(play, LEGS));
		tapTitle(play, 1);
		assertEquals("leggings_long_1_1", play.detailList.get(0).get(1).getName());
		tapDetail(play, 2);
		assertEquals(LONG_MAGENTA, pixel(play, LEGS));
		assertEquals("leggings_long_1_2", play.CurrentChar.get("leggings"));

		tapTitle(play, 0);
		tapDetail(play, 2);
		// Shape detail 2 leaves bare skin at LEGS, and the fabric list then names leggings_middle
		// items.
		assertEquals(SKIN, pixel(play, LEGS));
		tapTitle(play, 1);
		assertEquals("leggings_middle_1_1", play.detailList.get(0).get(1).getName());

		// In leggings mode, title 2 is the skirt menu, and its detail 1 gives skirt_1_1.
		tapTitle(play, 2);
		tapDetail(play, 1);
		assertEquals(ORANGE_SKIRT, pixel(play, SKIRT));
		assertEquals("skirt_1_1", play.CurrentChar.get("skirt"));
	}

	@Test
	public void modeButtonSwitchesMenusAndPicture() {
		DressUp_Play play = openPlay();
		// The mode button's picture shows the other mode: btn_codi_top with the 3 leggings titles,
		// btn_leggings_top with the 5 outfit titles.
		assertEquals(R.drawable.btn_codi_top, resId(play.iv_state));
		play.iv_state.performClick();
		assertEquals(5, play.ll_title.getChildCount());
		assertEquals(R.drawable.btn_leggings_top, resId(play.iv_state));
		play.iv_state.performClick();
		assertEquals(3, play.ll_title.getChildCount());
		// Switching back also resets the selected title to 0.
		assertEquals(0, play.f_title);
	}

	@Test
	public void soundButtonFlipsMusicAndPicture() {
		DressUp_Play play = openPlay();
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(play.mMediaPlayer.isPlaying());
		play.iv_sound.performClick();
		// Turning sound off stores SOUND=false and releases the player, leaving the field null. A
		// second tap makes a new player that plays.
		assertFalse(context.getSharedPreferences(context.getPackageName(), 0).getBoolean("SOUND", true));
		assertNull(play.mMediaPlayer);
		assertEquals(R.drawable.btn_sound_off_selector, shadowOf(play.iv_sound.getDrawable()).getCreatedFromResId());
		play.iv_sound.performClick();
		assertTrue(play.mMediaPlayer.isPlaying());
		assertEquals(R.drawable.btn_sound_on_selector, shadowOf(play.iv_sound.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void resetRestoresDefaultsInOutfitMode() {
		DressUp_Play play = openPlay();
		tapDetail(play, 1);
		tapTitle(play, 2);
		tapDetail(play, 1);
		// Reset is expected to bring back DefaultChar and switch to the outfit menus, f_state 0
		// with 5 titles, although the test began in leggings mode.
		play.findViewById(R.id.iv_play_reset).performClick();
		assertEquals(0, play.f_state);
		assertEquals(5, play.ll_title.getChildCount());
		assertEquals(play.DefaultChar, play.CurrentChar);
		assertEquals(SKIN, pixel(play, LEGS));
		assertEquals(SKIN, pixel(play, SKIRT));
	}

	@Test
	public void finishHandsOnTheCharacter() throws Exception {
		DressUp_Play play = openPlay();
		tapTitle(play, 2);
		tapDetail(play, 2);
		play.findViewById(R.id.iv_play_finish).performClick();
		Intent intent = shadowOf(play).getNextStartedActivity();
		JSONObject data = new JSONObject(intent.getStringExtra("data"));
		// Each layer name in fulllist must appear in the JSON with the same item as CurrentChar.
		for (String layer : play.fulllist) {
			assertEquals(play.CurrentChar.get(layer), data.getString(layer));
		}
		assertEquals("skirt_1_2", data.getString("skirt"));

		DressUp_Finish finish = Robolectric.buildActivity(DressUp_Finish.class, intent).setup().get();
		Bitmap shown = ((BitmapDrawable) finish.iv_main.getDrawable()).getBitmap();
		// The finish screen must rebuild the play screen's picture pixel for pixel from the JSON
		// alone.
		assertTrue(shown.sameAs(((BitmapDrawable) play.iv_main.getDrawable()).getBitmap()));
	}

	@Test
	public void backClosesTheScreen() {
		DressUp_Play play = openPlay();
		// Back closes the play screen at once, with no dialog.
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(play.isFinishing());
	}
}
