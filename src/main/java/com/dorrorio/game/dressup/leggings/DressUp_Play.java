/*
 * Runs the dress-up screen, where a character is drawn as thirteen stacked layers and three menu
 * rows (title, sub, detail) pick an item for a layer. Picking a detail loads its full image from
 * assets under item/ and stores it in bitmaps at the layer's index. It also records the item's
 * name in CurrentChar, and DrawImages then recomposes the picture. The menus are rebuilt as a
 * chain (MakeTitleMenu, SelectTitle, MakeSubMenu, SelectSub, MakeDetailMenu, SelectDetail), all
 * reading the shared indices f_state, f_title, f_sub and f_shape. Finish sends the outfit as JSON
 * to DressUp_Finish, and reset or a 1144 result restores the starting outfit.
 */
package com.dorrorio.game.dressup.leggings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DressUp_Play extends Activity {

	// init value

	FrameLayout fl_layer;
	LinearLayout ll_title, ll_sub, ll_detail;
	HorizontalScrollView hsv_detail;
	ImageView iv_zoom, iv_state, iv_main, iv_sound;

	/**
	 * Holds one drawable per layer, indexed like fulllist. Index 0 is the background, index 1 is
	 * the body base, and higher indices are drawn on top.
	 */
	Drawable[] bitmaps = new Drawable[13];

	/**
	 * DefaultChar and CurrentChar map a layer key to an item asset name, and bitmapidx_hash maps
	 * the same key to its index in bitmaps.
	 */
	HashMap<String, String> DefaultChar = new HashMap<String, String>();
	HashMap<String, String> CurrentChar = new HashMap<String, String>();
	HashMap<String, Integer> bitmapidx_hash = new HashMap<String, Integer>();

	/**
	 * Layer keys in drawing order; each position pairs with the same position in initlist and in
	 * bitmaps. Detail item keys such as top2 or acc3 must equal one of these names to find their
	 * layer.
	 */
	String[] fulllist = { "bg", "body", "leggings", "shoes", "skirt", "hair1",
			"top1", "top2", "acc1", "acc2", "acc3", "hair2", "hand", };

	/**
	 * Starting item for each layer; only the background, body, first hair layer and hand are set.
	 */
	String[] initlist = { "bg_1_1", "body_1_1", "", "", "", "hair_1_1", "",
			"", "", "", "", "", "hand_1_1", };

	/**
	 * Categories shown for f_state 0 and for f_state 1. Their names also serve as asset file
	 * prefixes and, after icon_, as drawable names.
	 */
	String[] dressuplist = { "hair", "top", "shoes", "acc", "bg" };
	String[] leggingslist = { "shape", "fabric", "skirt" };

	// detail list
	ArrayList<ArrayList<DetailItem>> detailList;

	AdViewUtil ad;
	AudioManager audioManager;
	MediaPlayer mMediaPlayer;
	SharedPreferences settings_prefs;
	SharedPreferences.Editor editor;
	Toast mToast;

	// value
	int f_shape = 0;
	/**
	 * f_state 0 shows dressuplist and 1 shows leggingslist. f_title indexes the current list, and
	 * f_sub indexes detailList. f_shape is the position picked in the shape menu, where 0 is the
	 * empty entry.
	 */
	int f_state = 1;
	int f_title = 0;
	int f_sub = 0;
	int f_detail;
	

	/**
	 * SelectDetail computes a scroll offset only when this is nonzero.
	 */
	int detailWidth = 0;

	/**
	 * Builds the title menu from a message that onCreate posts with a 500 ms delay, rather than
	 * inside onCreate itself.
	 */
	Handler starthandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			MakeTitleMenu(false);
		}
	};

	int f_zoominout = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_play);
		
		settings_prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = settings_prefs.edit();
		
		
		initAdView();
		ad.ShowFullAD_Admob(this, this, false, true, -1);
		// initWidget must run before initCharacter, because initCharacter ends in DrawImages,
		// which writes into iv_main.
		initWidget();
		initToast();
		initCharacter();
		starthandler.sendMessageDelayed(new Message(), 500);

	}

	void initWidget() {
		fl_layer = (FrameLayout) findViewById(R.id.fl_layer);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_sub = (LinearLayout) findViewById(R.id.ll_sub);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		hsv_detail = (HorizontalScrollView) findViewById(R.id.hsv_detail);

		iv_zoom = (ImageView) findViewById(R.id.iv_play_zoom);
		iv_zoom.setVisibility(View.GONE);
		iv_state = (ImageView) findViewById(R.id.iv_state);
		iv_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between the two menu sets, 0 to 1 and 1 to 0, and restarts at the first
				// title and sub-group. Passing true lets MakeTitleMenu run the zoom step for the
				// new mode.
				f_state++;

				f_state %= 2;
				f_title = 0;
				f_sub = 0;
				MakeTitleMenu(true);
			}
		});

		iv_main = (ImageView) findViewById(R.id.iv_layer_0);
		
		iv_sound = (ImageView) findViewById(R.id.iv_play_sound);
		SetSoundBtn();
	}
	
	public void onClickMenu(View v) {
		switch (v.getId()) {
		
		case R.id.iv_play_reset:
			// Zoom is requested only when leaving leggings mode (f_state 1). f_shape goes back to
			// 0, which again blocks the fabric menu until a shape is chosen.
			boolean isZoom = true;
			if (f_state == 0)
				isZoom = false;
			f_state = 0;
			f_title = 0;
			f_sub = 0;
			f_shape = 0;
			initCharacter();
			MakeTitleMenu(isZoom);
			ad.ShowFullAD_Admob(this, this, false, true, -1);
			break;
			
		case R.id.iv_play_finish:
			JSONObject json = new JSONObject();
	    	 
	       // Writes each layer key with its current item name, in fulllist order, for the finish
	       // screen.
	       for(int i = 0 ; i < fulllist.length ; ++i){
	       	try {
					json.put(fulllist[i], CurrentChar.get(fulllist[i]));
				} catch (JSONException e) {
					e.printStackTrace();
				}
	       }
			
			
			Intent intent = new Intent(this, DressUp_Finish.class);
			intent.putExtra("data", json.toString());
			// Uses request code 1144; onActivityResult resets the outfit only if the finish screen
			// also returns 1144.
			startActivityForResult(intent, 1144);
			break;
		case R.id.iv_play_sound:
			// Flips the stored SOUND flag (default true) and commits it at once; SetSoundBtn then
			// starts or stops the music to match.
			editor.putBoolean("SOUND", !settings_prefs.getBoolean("SOUND", true));
			editor.commit();
			SetSoundBtn();
			break;
			
		case R.id.iv_play_zoom:
			if(iv_zoom.isSelected())
				Zoomout();
			else 
				Zoomin();
			break;
		}
	}
	
	void SetSoundBtn () {
		// Also called from initWidget, so music starts in onCreate. onResume then calls PlayMusic
		// again, which releases this first player before creating its own.
		if(settings_prefs.getBoolean("SOUND", true)) {
			PlayMusic();
			iv_sound.setImageResource(R.drawable.btn_sound_on_selector);
		}
		else {
			releaseMusic();
			iv_sound.setImageResource(R.drawable.btn_sound_off_selector);
		}
	}
	
	public void PlayMusic() {
		if (settings_prefs.getBoolean("SOUND", true)) {
			// Releasing the old player first keeps a single looping track across onCreate,
			// onResume and sound toggles.
			if(mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setLooping(true);
			int song = R.raw.bgm_play_001_leggings;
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
		// Music exists only while the screen is in front: it is released here and recreated in
		// onResume when SOUND is on.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Performs the same reset as the reset button: starting outfit, first title, and shape
		// cleared.
		if(requestCode == 1144 && resultCode == 1144) {
			boolean isZoom = true;
			if (f_state == 0)
				isZoom = false;
			f_state = 0;
			f_title = 0;
			f_sub = 0;
			f_shape = 0;
			initCharacter();
			MakeTitleMenu(isZoom);	
			ad.ShowFullAD_Admob(this, this, false, true, -1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void initCharacter() {
		// Refills all three maps from fulllist and initlist, so a reset discards every earlier
		// pick. bitmapidx_hash gives key fulllist[i] the index i.
		for (int i = 0; i < fulllist.length; ++i) {
			DefaultChar.put(fulllist[i], initlist[i]);
			CurrentChar.put(fulllist[i], initlist[i]);
			bitmapidx_hash.put(fulllist[i], i);
		}

		for (int i = 0; i < fulllist.length; ++i) {
			AssetManager am = getResources().getAssets();
			try {
				// A layer whose file can't be opened is set to null and skipped by DrawImages. An
				// OutOfMemoryError leaves that slot's previous drawable in place.
				InputStream is = am.open("item/" + CurrentChar.get(fulllist[i]) + ".png");
				Drawable image = Drawable.createFromStream(is, null);
				is.close();
				bitmaps[bitmapidx_hash.get(fulllist[i])] = image;
				
			} catch (OutOfMemoryError e) {
				
			} catch (IOException e) {
				e.printStackTrace();
				bitmaps[bitmapidx_hash.get(fulllist[i])] = null;

			}

		}

		DrawImages();
	}

	void Zoomin() {
	}

	void Zoomout() {
	}

	void MakeTitleMenu(boolean isZoom) {
		// Each title entry is a FrameLayout with the icon at child 0 and a hidden selection marker
		// at child 1; SelectTitle relies on this layout.
		ll_title.removeAllViews();
		String[] list = dressuplist;

		if (f_state == 0) {
			iv_state.setBackgroundResource(R.drawable.btn_leggings_top);
			list = dressuplist;
			if (isZoom)
				Zoomout();
		} else {
			iv_state.setBackgroundResource(R.drawable.btn_codi_top);
			list = leggingslist;
			if (isZoom)
				Zoomin();
		}

		for (int i = 0; i < list.length; ++i) {
			FrameLayout fl = new FrameLayout(this);

			final ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.btn_title_selector);

			// Icon drawables are looked up by name, for example icon_shoes for the shoes category.
			iv.setImageResource(getResources().getIdentifier(
					"icon_" + list[i], "drawable", getPackageName()));
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setClickable(true);
			
			ImageView iv_select = new ImageView(this);
			
			
			fl.addView(iv);
			fl.addView(iv_select);
			iv_select.setBackgroundResource(R.drawable.btn_menu_right_selected);
			iv_select.setVisibility(View.GONE);
		

			ll_title.addView(fl);

			final int sel = i;
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In leggings mode the fabric title is refused with a message while f_shape is
					// 0, because fabric file names depend on the chosen shape.
					if (f_state == 1
							&& leggingslist[sel]
									.equals(leggingslist[1])
							&& f_shape == 0) {
						showToast(getString(R.string.str_msg));
					} else {
						f_title = sel;
						SelectTitle(f_title);
					}
				}
				
			});

			// The params exist only after addView. As children of a LinearLayout they are
			// LinearLayout.LayoutParams, which this cast requires.
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) fl.getLayoutParams();
			param.leftMargin = 10;
			param.rightMargin = 10;
			param.bottomMargin = 5;
		}
		
		
		
		// Reselects f_title; callers reset it to 0 on a mode change or reset.
		SelectTitle(f_title);
	}

	void SelectTitle(int select) {
		for (int i = 0; i < ll_title.getChildCount(); ++i) {
			ImageView iv_select = (ImageView) ((FrameLayout) ll_title.getChildAt(i)).getChildAt(1);
			if (i == select) {
				iv_select.setVisibility(View.VISIBLE);
			}
			else
				iv_select.setVisibility(View.GONE);
		}

		MakeSubMenu();
	}

	void MakeSubMenu() {
		// Every rebuild starts at the first sub-group.
		f_sub = 0;
		ll_sub.removeAllViews();
		String title;
		if (f_state == 0)
			title = dressuplist[f_title];
		else
			title = leggingslist[f_title];

		Drawable image = null;
		detailList = new ArrayList<ArrayList<DetailItem>>();
		ArrayList<DetailItem> detailItem = new ArrayList<DetailItem>();

		int sub = 1;
		int detail = 1;
		boolean b_reading = true;

		

		// Scans item_s/<prefix>_<sub>_<detail>.png, counting detail up from 1 until a file is
		// missing; that closes the current group and moves on to the next sub. A miss at detail 1
		// means there is no further group, so reading stops. For example, with hair_1_1, hair_1_2
		// and hair_2_1 present, group 1 gets two items, group 2 gets one, and the missing hair_3_1
		// ends the loop.
		while (b_reading) {
			AssetManager am = getResources().getAssets();
			try {
				String fileName = "";

				if (title.equals(leggingslist[0])) {
					fileName = "leggings_shape" + "_" + sub + "_" + detail;
				}

				else if (title.equals(leggingslist[1])) {
					// Fabric thumbnails depend on the chosen shape: f_shape 1 reads leggings_long
					// files and f_shape 2 reads leggings_middle files.
					if (f_shape == 1) {
						fileName = "leggings_long" + "_" + sub + "_" + detail;
					} else if (f_shape == 2) {
						fileName = "leggings_middle" + "_" + sub + "_" + detail;
					}
				}

				else {
					fileName = title + "_" + sub + "_" + detail;
				}

				InputStream is = am.open("item_s/"+fileName+".png");
				image = Drawable.createFromStream(is, null);
				is.close();
				DetailItem item = new DetailItem();
				item.setDrawable(image);
				item.setName(fileName);
				detailItem.add(item);

				detail++;

			} catch (OutOfMemoryError e) {
				// skips the thumbnail that could not be decoded
				detail++;
			} catch (IOException e) {
				
				// no item
				if (detailItem.size() > 0) {
					Log.d("tests",title);
					// Each finished group gets an entry with no name and the null.png image at
					// index 0, used to clear the layer. For hair, that entry is added only from
					// the second group on, because detailList is still empty while the first group
					// closes. If null.png can't be opened, no entry is added.
					if(title.equals("hair") || title.equals(fulllist[5])) {
						DetailItem new_item = new DetailItem();
						if(title.equals("hair") && detailList.size() > 0) {
							new_item.setName("");
							try {
								InputStream is = am.open("item_s/null.png");
								image = Drawable.createFromStream(is, null);
								is.close();
								new_item.setDrawable(image);
								detailItem.add(0, new_item);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						
					} else {
						DetailItem new_item = new DetailItem();
						new_item.setName("");
						try {
							InputStream is = am.open("item_s/null.png");
							image = Drawable.createFromStream(is, null);
							is.close();
							new_item.setDrawable(image);
							detailItem.add(0, new_item);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					
					
					detailList.add(detailItem);

					detailItem = new ArrayList<DetailItem>();
				}

				

				if (detail == 1)
					b_reading = false;
				else {
					++sub;
					detail = 1;
				}

				e.printStackTrace();

			}
		}

		// Gives each item the layer key it draws into. Both leggings menus use leggings and skirt
		// uses skirt. Other titles use the title itself when there is one group, and title plus
		// group number otherwise; for example, top with two groups gives top1 and top2, matching
		// fulllist.
		for (int i = 0; i < detailList.size(); ++i) {
			for (int j = 0; j < detailList.get(i).size(); ++j) {
				if (title.equals(leggingslist[0])
						|| title.equals(leggingslist[1]))
					detailList.get(i).get(j).setKey("leggings");
				else if (title.equals(leggingslist[2]))
					detailList.get(i).get(j).setKey("skirt");
				else {
					if (detailList.size() == 1)
						detailList.get(i).get(j).setKey(title);
					else
						detailList.get(i).get(j).setKey(title + (i + 1));
				}
			}
		}

		// Sub buttons appear only when there is more than one group; with a single group the sub
		// row stays empty and f_sub stays 0.
		if (detailList.size() > 1) {
			for (int i = 0; i < detailList.size(); ++i) {
				final ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.btn_sub_selector);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// Each button icon is looked up by name, for example icon_acc_2 for the second acc
				// group.
				iv.setImageResource(getResources().getIdentifier(
						"icon_" + title + "_" + (i + 1), "drawable",
						getPackageName()));

				ll_sub.addView(iv);

				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv.getLayoutParams();
				param.rightMargin = 5;
				final int sel = i;
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						f_sub = sel;
						SelectSub(f_sub);
					}
				});
			}
		}

		SelectSub(f_sub);
	}

	void SelectSub(int select) {
		// Marks the chosen sub button and clears the others, then rebuilds the detail row for that
		// group.
		for (int i = 0; i < ll_sub.getChildCount(); ++i) {
			ImageView iv = (ImageView) ll_sub.getChildAt(i);
			if (i == select) {
				iv.setSelected(true);
			} else {
				iv.setSelected(false);
			}

		}

		MakeDetailMenu();
	}

	void MakeDetailMenu() {
		ll_detail.removeAllViews();

		// Builds one thumbnail per item of group f_sub; detailList must hold that group.
		for (int i = 0; i < detailList.get(f_sub).size(); ++i) {
			final ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.btn_detail_selector);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setImageDrawable(detailList.get(f_sub).get(i).getDrawable());
			ll_detail.addView(iv);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv.getLayoutParams();
			param.rightMargin = 5;

			final int sel = i;
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AssetManager am = getResources().getAssets();
					try {
						String title;
						// The title is recomputed at click time from the current f_state and
						// f_title.
						if (f_state == 0)
							title = dressuplist[f_title];
						else
							title = leggingslist[f_title];

						if (title.equals(leggingslist[0])) {
							// In the shape menu the clicked position becomes f_shape, so clicking
							// position 0 (the empty entry) leaves the fabric menu blocked.
							f_shape = sel;

						}
						
						
						
						// Full-size art is loaded from item/ under the same name as the item_s
						// thumbnail, and stored at the layer index of the item's key.
						InputStream is = am.open("item/" + detailList.get(f_sub).get(sel).getName() + ".png");
						Drawable image = Drawable.createFromStream(is, null);
						is.close();
						bitmaps[bitmapidx_hash.get(detailList.get(f_sub).get(sel).getKey())] = image;

						CurrentChar.put(detailList.get(f_sub).get(sel).getKey(),
								detailList.get(f_sub).get(sel).getName());
						SelectDetail();
					} catch (OutOfMemoryError e) {
						
					} catch (IOException e) {
						// If the full image can't be opened, the layer is cleared but the name is
						// still recorded, so the selection highlight follows the click.
						bitmaps[bitmapidx_hash.get(detailList.get(f_sub).get(sel).getKey())] = null;
						CurrentChar.put(detailList.get(f_sub).get(sel).getKey(),
								detailList.get(f_sub).get(sel).getName());
						
						SelectDetail();

					}
					// Recomposes after every click; after an OutOfMemoryError the layer and
					// CurrentChar are left unchanged.
					DrawImages();

				}
			});
			
		}
		
		// A new detail row starts scrolled to its left end.
		hsv_detail.scrollTo(0, 0);
		SelectDetail();
	}

	int SelectDetail() {

		String title;
		if (f_state == 0)
			title = dressuplist[f_title];
		else
			title = leggingslist[f_title];
		// In the shape menu, selection follows f_shape by position. In other menus, an item is
		// selected when its name equals the current item for its key.
		if (title.equals(leggingslist[0])) {
			for (int i = 0; i < ll_detail.getChildCount(); ++i) {
				if(i==f_shape ) {
					ll_detail.getChildAt(i).setSelected(true);
				} else {
					ll_detail.getChildAt(i).setSelected(false);
				}
			}
			return 0;
		} else {
			int movex = 0;
			for (int i = 0; i < ll_detail.getChildCount(); ++i) {
				if (detailList.get(f_sub).get(i).getName().equals(CurrentChar.get(detailList.get(f_sub).get(i).getKey()))) {
					ll_detail.getChildAt(i).setSelected(true);
					if (detailWidth != 0)
						movex = (ll_detail.getChildAt(0).getWidth() + 5) * i;
				} else {
					ll_detail.getChildAt(i).setSelected(false);
				}
			}
			return movex;
		}
	}

	void DrawImages() {
		Bitmap temp, bitmap;

		// The body layer (index 1) must be a BitmapDrawable because its bitmap sets the canvas
		// size. A mutable ARGB_8888 copy is made because a Canvas can only draw into a mutable
		// bitmap.
		temp = Bitmap.createBitmap(((BitmapDrawable)bitmaps[1]).getBitmap());
		bitmap = temp.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);

		// Layers 1 to 12 are painted in fulllist order, so later ones end up on top, and null
		// slots are skipped. Layer 0 is not painted; it is set as the view background behind the
		// result.
		for (int i = 1; i < bitmaps.length; ++i) {
			if (bitmaps[i] != null) {
				canvas.drawBitmap(((BitmapDrawable)bitmaps[i]).getBitmap(), 0, 0, null);
			}
		}
		canvas.setBitmap(bitmap);
		
		iv_main.setBackgroundDrawable(bitmaps[0]);
		iv_main.setImageBitmap(bitmap);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Unlike the title screen, Back here simply closes this screen.
			finish();
			break;
		default:
			ret = false;
			break;

		}
		return ret;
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
		ViewUnbindHelper.unbindReferences(this, R.id.fl_layer);
	}
	
	// ------------------Toast ---------------
		void initToast() {
			mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		}

		void showToast(String msg) {
			mToast.setText(msg);
			mToast.show();
		}
}
