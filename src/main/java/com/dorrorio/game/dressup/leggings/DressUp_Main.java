/*
 * Shows the title screen: an animated title image, a banner ad, looping start music and a start
 * button that opens DressUp_Play. Music plays only while the SOUND preference is true, and that
 * preference defaults to true when it is missing. The player is built in onResume and released in
 * onPause, so it exists only while this screen is in front. The ad helper is created in onCreate
 * and torn down in onDestroy.
 */
package com.dorrorio.game.dressup.leggings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

public class DressUp_Main extends Activity {
	ImageView iv_title;
	AdViewUtil ad;
	AudioManager audioManager;
	MediaPlayer mMediaPlayer;
	SharedPreferences settings_prefs;
	SharedPreferences.Editor editor;
	Toast mToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_main);
		
		settings_prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = settings_prefs.edit();

		initAdView();
		initToast();
		
		iv_title = (ImageView) findViewById(R.id.iv_title);
		// The title view's background must be an AnimationDrawable, or this cast throws
		// ClassCastException; start() then runs its frames.
		AnimationDrawable anim = (AnimationDrawable) iv_title.getBackground();
		anim.start();
	}
	
	public void PlayMusic() {
		// Any earlier player is released first, so calling this again never leaves two tracks
		// playing.
		if (settings_prefs.getBoolean("SOUND", true)) {
			if(mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setLooping(true);
			int song = R.raw.bgm_start;
			// The URI is built from the raw resource id, so the track is read from this app's own
			// package.
			Uri mediaPath = Uri.parse("android.resource://" + getPackageName()
					+ "/" + song);
			try {
				mMediaPlayer.setDataSource(this, mediaPath);
				mMediaPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mMediaPlayer.start();
		}
	}
	
	@Override
	protected void onPause() {
		releaseMusic();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		PlayMusic();
		super.onResume();
	}
	
	public void releaseMusic() {
		if(mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back does not finish here; ad.FinishPopup decides how the screen closes.
			ad.FinishPopup(this);
			break;
		default:
			ret = false;
			break;

		}
		return ret;
	}

	public void onClickStart(View v){
		// The play screen opens on top of this one, and this screen stays on the back stack
		// beneath it.
		Intent intent = new Intent(this, DressUp_Play.class);
		startActivity(intent);
	}

	// AD Start

	private void initAdView() {
		ad = new AdViewUtil(getApplicationContext());
		ad.initAdView(findViewById(R.id.ll_banner), this, this);
	}

	private void DestroyAdView(){
		ad.DestroyAdView();
	}

	// AD End

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DestroyAdView();
	}
	
	// ------------------Toast ---------------
	void initToast() {
		// One Toast is created up front and reused; showToast only swaps its text, so a new
		// message replaces the one being shown.
		mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
	}

	void showToast(String msg) {
		mToast.setText(msg);
		mToast.show();
	}
}
