/*
 * Shows the finished outfit as stacked PNG layers and lets the user save or share it as a JPEG.
 * onCreate sets up the banner and the Google interstitial through AdViewUtil. It then reads the
 * data extra, a JSON string mapping each layer name in fulllist to an asset name, with initlist as
 * the per-layer default. initCharacter loads item/<name>.png into bitmaps at each layer's index,
 * and DrawImages sets layer 0 as the ImageView background and composites the rest. The menu
 * handler captures fl_layer through MakeBitmap to save the image, share it generically, or share
 * it to a matching share target.
 */
package com.dorrorio.game.dressup.leggings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DressUp_Finish extends Activity {

	ImageView iv_main;
	FrameLayout fl_layer;

	SharedPreferences settings_prefs;
	SharedPreferences.Editor editor;

	Toast mToast;
	AdViewUtil ad;

	/**
	 * One slot per fulllist entry, so its length must match fulllist and initlist (13). Index 0 is
	 * the background and index 1 the base layer that sets the composite size.
	 */
	Drawable[] bitmaps = new Drawable[13];

	// 옷 아이템 관련된 intent data
	HashMap<String, String> CurrentChar = new HashMap<String, String>();
	/**
	 * Maps each layer name to its position in fulllist, which is also its slot in bitmaps.
	 */
	HashMap<String, Integer> bitmapidx_hash = new HashMap<String, Integer>();

	String[] fulllist = { "bg", "body", "leggings", "shoes", "skirt", "hair1",
			"top1", "top2", "acc1", "acc2", "acc3", "hair2", "hand" };

	/**
	 * Aligned by position with fulllist: each entry is that layer's default asset name.
	 */
	String[] initlist = { "bg_1_1", "body_1_1", "", "", "", "hair_1_1", "",
			"", "", "", "", "", "hand_1_1" };

	String[] dressuplist = { "hair", "top", "shoes", "acc", "bg" };
	String[] leggingslist = { "shape", "fabric", "skirt" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_finish);

		settings_prefs = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		editor = settings_prefs.edit();

		initAdView();
		// Must follow initAdView, which builds the shared ad request. Finish false keeps this
		// activity open after the ad, ignore true reloads a pending one, and -1 disables the
		// automatic back key.
		ad.ShowFullAD_Admob(this, this, false, true, -1);
		initWidget();
		initToast();
		initCharacter();
	}

	void initWidget() {
		fl_layer = (FrameLayout) findViewById(R.id.fl_layer);
		iv_main = (ImageView) findViewById(R.id.iv_layer_0);
	}

	public void onClickMenu(View v) {
		switch (v.getId()) {
		case R.id.iv_finish_menu1: {
			// Saves into a folder named after the app on external storage; mkdir creates only that
			// last level.
			String path = Environment.getExternalStorageDirectory().toString();

			File folder = new File(path + "/"
					+ getString(R.string.app_name));
			if (!folder.exists()) {
				folder.mkdir();
				new MediaScanner(this, folder);
			}

			// A null return means the JPEG could not be written, so no toast is shown.
			File ret_file = MakeBitmap(folder.getPath());
			if (ret_file == null)
				break;

			File path_file = new File(ret_file.getParent());

			showToast(getString(R.string.str_save1) + path_file.getName() + "/"
					+ ret_file.getName() + getString(R.string.str_save2));
		}
			break;
		case R.id.iv_finish_menu2: {
			// Shared images go to the app's own pictures directory instead of the public folder.
			String path = getExternalFilesDir(
					Environment.DIRECTORY_PICTURES).getPath();
			File ret_file = MakeBitmap(path);
			if (ret_file == null)
				break;

			Uri uri = Uri.fromFile(ret_file);
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/*");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.app_name));
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Enjoy DressUp");
			startActivity(sendIntent);
		}
			break;
		case R.id.iv_finish_menu3: {
			Share.market(this);
		}
			break;
		case R.id.iv_finish_menu4:
			setResult(1144);
			finish();
			break;
		case R.id.iv_finish_menu5:
			String path = getExternalFilesDir(
					Environment.DIRECTORY_PICTURES).getPath();
			File ret_file = MakeBitmap(path);
			if (ret_file == null)
				break;

			Uri uri = Uri.fromFile(ret_file);
			final Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/jpeg");
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

			// 페이스북 앱이 있을 때만 공유한다
			List<ResolveInfo> resInfos = getPackageManager()
					.queryIntentActivities(sendIntent, 0);
			for (ResolveInfo resInfo : resInfos) {
				String activityName = resInfo.activityInfo.name;
				if (activityName.contains("facebook")) {

					ActivityInfo activity = resInfo.activityInfo;
					ComponentName name = new ComponentName(
							activity.applicationInfo.packageName, activity.name);
					sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					sendIntent.setComponent(name);
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "타이틀");
					sendIntent.putExtra(Intent.EXTRA_TEXT, "메세지 혹은 URL");
					startActivity(sendIntent);
					break;
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Captures the current fl_layer drawing as a quality-100 JPEG named <app
	 * name>_yyyyMMdd_HHmmss.jpeg, so two saves within the same second write the same file. It
	 * returns null on IOException.
	 */
	File MakeBitmap(String path) {
		File ret_file = null;
		fl_layer.setDrawingCacheEnabled(true);
		fl_layer.buildDrawingCache();
		Bitmap bm = fl_layer.getDrawingCache();

		String time = "";
		FileOutputStream fos;
		try {
			Calendar cala = Calendar.getInstance();
			time = (String) DateFormat.format("yyyyMMdd_HHmmss", cala);

			fos = new FileOutputStream(path + "/"
					+ getString(R.string.app_name) + "_" + time + ".jpeg");

			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// The returned path is built from the same time string, so it names the file just written.
		ret_file = new File(path + "/" + getString(R.string.app_name) + "_"
				+ time + ".jpeg");
		new MediaScanner(this, ret_file);
		return ret_file;
	}

	void initCharacter() {
		for (int i = 0; i < fulllist.length; i++) {
			CurrentChar.put(fulllist[i], initlist[i]);
			bitmapidx_hash.put(fulllist[i], i);
		}
		JSONObject json_data;
		try {
			// If data is not valid JSON, the outer catch keeps every default; a key missing from
			// valid JSON keeps only that layer's default.
			json_data = new JSONObject(getIntent().getStringExtra("data"));
			for (int i = 0; i < fulllist.length; i++) {
				try {
					CurrentChar.put(fulllist[i], json_data.getString(fulllist[i]));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < fulllist.length; i++) {
			Drawable d = null;
			AssetManager am = getResources().getAssets();

			try {
				InputStream is = am.open("item/" +CurrentChar.get(fulllist[i]) + ".png");
				d = Drawable.createFromStream(is, null);
				is.close();
				bitmaps[bitmapidx_hash.get(fulllist[i])] = d;
			} catch (OutOfMemoryError e) {
			} catch (IOException e) {
				e.printStackTrace();
				bitmaps[bitmapidx_hash.get(fulllist[i])] = null;
			}
		}

		DrawImages();
	}

	void DrawImages() {

		// The body layer is the base, so the composite takes its size and needs bitmaps[1] loaded.
		// The copy gives a mutable ARGB_8888 bitmap the Canvas can draw on.
		Bitmap org = Bitmap.createBitmap(((BitmapDrawable) bitmaps[1]).getBitmap());
		Bitmap bm = org.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bm);
		for (int i = 1; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				canvas.drawBitmap(((BitmapDrawable) bitmaps[i]).getBitmap(), 0, 0, null);
			}
		}
		canvas.setBitmap(bm);

		// Layer 0 is not merged; the ImageView draws it as the background behind the composite.
		iv_main.setBackgroundDrawable(bitmaps[0]);
		iv_main.setImageBitmap(bm);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			handled = true;
			break;
		}
		return handled;
	}

	private void initAdView() {

		ad = new AdViewUtil(getApplicationContext());
		ad.initAdView(findViewById(R.id.ll_banner), this, this);
	}

	private void DestroyAdView() {
		ad.DestroyAdView();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		DestroyAdView();
		ViewUnbindHelper.unbindReferences(this, R.id.fl_layer);
	}

	void initToast() {
		// A single Toast is reused, so a new message replaces the shown text instead of queueing.
		mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
	}

	void showToast(String str) {
		mToast.setText(str);
		mToast.show();
	}
}
