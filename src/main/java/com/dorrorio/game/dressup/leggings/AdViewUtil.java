/*
 * Chooses, loads and shows ads for an activity from two ad libraries: the net.daum.adam banner and
 * interstitial views, and the Google Mobile Ads views. initAdView flips a saved ADFLAG preference
 * between 0 and 1 on each call, so successive calls alternate which network is tried first, but
 * any display language that fails the Korean checks forces 1. Each banner's load listener sets
 * b_adams or b_google and calls visibleAdView, which shows one view and hides the other according
 * to adflag. A failed load starts the other network if its view is still null. Other methods load
 * a full-screen interstitial or build a finish dialog around a medium rectangle view, and
 * DestroyAdView releases the views.
 */
package com.dorrorio.game.dressup.leggings;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import net.daum.adam.publisher.AdInterstitial;
import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

public class AdViewUtil {

	static final boolean bADflag = true;
	/**
	 * Set by the Context constructor and read by initAdView, visibleAdView and FinishPopup for
	 * resources and locale; because it is static, the last instance built with a Context
	 * overwrites it for every instance.
	 */
	public static Context mctx;
	/**
	 * When true, banner failures and the locale override are logged; both constructors set it.
	 */
	boolean f_Test;

	// AD 관련
	boolean b_google;
	/**
	 * b_google and b_adams record whether each banner's latest load succeeded; visibleAdView reads
	 * them to pick the view to show.
	 */
	boolean b_adams;

	AdView adam = null;
	AdView adam_medium = null;
	AdView adam_full = null;
	com.google.android.gms.ads.AdView admob = null;
	com.google.android.gms.ads.AdView admob_medium = null;
	InterstitialAd admob_full = null;
	AdInterstitial mAdInterstitial = null;

	// ads flag
	// 0 : adam, 1 : admob
	SharedPreferences settings_prefs;
	SharedPreferences.Editor editor;
	/**
	 * 0 prefers adam and 1 prefers admob; visibleAdView falls back to the other network only when
	 * the preferred one has no loaded ad.
	 */
	int adflag;
	/**
	 * When false, both interstitial methods return without creating or loading anything.
	 */
	boolean b_showFullAd = true;

	final String str_admob_banner = "YOUR_ADMOB_BANNER_UNIT_ID"; // 배너 광고
	// id
	final String str_admob_medium = "YOUR_ADMOB_MEDIUM_UNIT_ID"; // Medium
																	// 광고
	// id
	final String str_admob_full = "YOUR_ADMOB_FULL_UNIT_ID"; // Full
																// 광고
	// id
	final String str_adam_banner = "YOUR_ADAM_CLIENT_ID";// 배너 광고 id
	final String str_adam_full = "";// Full 광고 id

	// AdmobRequest
	AdRequest adRequest;
	/**
	 * Each entry is registered as a test device on the shared adRequest built in initAdView.
	 */
	String[] TestDevice = new String[] { "YOUR_TEST_DEVICE_ID" };

	Activity activity;
	/**
	 * Kept between FinishPopup calls so a dialog that is still showing can be dismissed before a
	 * new one replaces it.
	 */
	Dialog dialogDetail;

	/**
	 * Leaves mctx as an earlier instance set it, or null if none was built with a Context.
	 */
	AdViewUtil() {
		f_Test = true;
	}

	public AdViewUtil(Context context) {
		f_Test = true;
		mctx = context;
	}

	/**
	 * Each field is null-checked, so this also works after initAdView returned early;
	 * mAdInterstitial is only released by dropping the reference.
	 */
	public void DestroyAdView() {
		// 광고 Destroy
		if (adam != null) {
			adam.destroy();
		}
		if (adam_medium != null) {
			adam_medium.destroy();
		}
		if (adam_full != null) {
			adam_full.destroy();
		}

		if (admob != null) {
			admob.destroy();
		}
		if (admob_medium != null) {
			admob_medium.destroy();
		}
		if (mAdInterstitial != null) {
			mAdInterstitial = null;
		}

	}

	/**
	 * Must run before the interstitial and finish-popup methods, because adRequest is built here.
	 * The activity is stored first, so FinishPopup's OK button can use it even when the network
	 * check below fails.
	 */
	public void initAdView(View ll_banner, final Context context,
			final Activity activity) {

		this.activity = activity;

		// Offline, nothing else happens: the preference is not flipped, no request is built and no
		// banner is added.
		if (!isNetworkStat(context)) {
			return;
		}

		settings_prefs = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
		editor = settings_prefs.edit();

		// ads flag
		// 0 : adam, 1 : admob
		adflag = settings_prefs.getInt("ADFLAG", 0);
		// Stored 0 becomes 1, and stored 1 becomes 2 % 2 = 0, so each call saves the flipped value
		// before the locale override below.
		adflag += 1;

		adflag = adflag % 2;

		editor.putInt("ADFLAG", adflag);
		editor.commit();

		AdRequest.Builder Builder = new AdRequest.Builder();
		for (int i = 0; i < TestDevice.length; i++) {
			Builder.addTestDevice(TestDevice[i]);
		}
		adRequest = Builder.build();

		String lan =
				mctx.getResources().getConfiguration().locale.getDisplayLanguage();
		// For a language name matching none of these spellings, admob is forced first for this
		// screen, while the flipped value is still what was saved.
		if(!(lan.contains("한국") || lan.contains("KOR") || lan.contains("Kor")
				|| lan.contains("kor"))) {
			adflag = 1;
		}

		// ll_banner must be a LinearLayout, since both init methods cast it before adding their
		// view.
		if (ll_banner != null) {
			if (adflag == 0) {
				initAdam(ll_banner, context);
			}

			if (adflag == 1) {

				initAdmob(ll_banner, context);

			}
		}
	}

	/**
	 * The banner is added to the layout at once and stays there even if loading fails; only
	 * visibleAdView changes its visibility. The value 12 is passed unchanged to
	 * setRequestInterval.
	 */
	public void initAdam(final View ll_banner, final Context context) {

		adam = new AdView(context);
		adam.setClientId(str_adam_banner);
		adam.setRequestInterval(12);
		((LinearLayout) ll_banner).addView(adam);

		/* 광고를 수신하면 배너를 표시한다. */
		adam.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {

			@Override
			public void OnAdLoaded() {
				b_adams = true;
				visibleAdView();
			}
		});

		/* 광고 수신을 실패하였을때 이를 알려주도록 리스너를 등록해준다. */
		adam.setOnAdFailedListener(new AdView.OnAdFailedListener() {
			@Override
			public void OnAdFailed(AdError error, String message) {
				if (f_Test) {
					Log.d("test", "ADAM failed " + message);
				}
				// These two messages leave b_adams as it was; any other failure clears it. Either
				// way the other network is tried next, unless it already has its view.
				if (message.contains("View.VISIBLE") || message.contains("Screen sleep")) {

				} else {
					b_adams = false;
				}
				// The admob listener makes the same check on adam, so the fallback runs only while
				// the other view is null, and two failing networks do not keep creating each
				// other.
				if (admob == null)
					initAdmob(ll_banner, context);
			}
		});
	}

	/**
	 * Uses the adRequest built in initAdView. On success it sets b_google and reruns
	 * visibleAdView; on failure it clears b_google and starts adam if adam has no view yet.
	 */
	public void initAdmob(final View ll_banner, final Context context) {

		admob = new com.google.android.gms.ads.AdView(context);
		((LinearLayout) ll_banner).addView(admob);

		admob.setAdUnitId(str_admob_banner);
		admob.setAdSize(AdSize.SMART_BANNER);
		admob.loadAd(adRequest);

		admob.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				b_google = true;
				visibleAdView();
				super.onAdLoaded();
			}

			public void onAdFailedToLoad(int errorCode) {
				b_google = false;
				if (adam == null)
					initAdam(ll_banner, context);
				super.onAdFailedToLoad(errorCode);
			}
		});
	}

	/**
	 * Example: with adflag 0, adam failed and admob loaded, b_adams is false and b_google true, so
	 * adam is hidden and admob shown. If neither flag is set, no visibility changes.
	 */
	void visibleAdView() {

		Log.d("tests", "adflag : "+ adflag);

		String lan =
				mctx.getResources().getConfiguration().locale.getDisplayLanguage();
		if(!(lan.contains("한국") || lan.contains("KOR") || lan.contains("Kor")
				|| lan.contains("kor"))) {
			// For non-Korean languages adam is never shown, even if it loaded.
			b_adams = false;
			if (f_Test) {
				Log.d("test", "ADAM not use");
			}
		}

		if (adflag == 0) {
			if (b_adams == true) {
				if (adam != null) {
					adam.setVisibility(View.VISIBLE);
				}
				if (admob != null) {
					admob.setVisibility(View.GONE);
				}
			} else if (b_google == true) {
				if (adam != null) {
					adam.setVisibility(View.GONE);
				}
				if (admob != null) {
					admob.setVisibility(View.VISIBLE);
				}
			}
		} else if (adflag == 1) {
			if (b_google == true) {
				if (adam != null) {
					adam.setVisibility(View.GONE);
				}
				if (admob != null) {
					admob.setVisibility(View.VISIBLE);
				}
			} else if (b_adams == true) {
				if (adam != null) {
					adam.setVisibility(View.VISIBLE);
				}
				if (admob != null) {
					admob.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Null until FinishPopup has run with a connection.
	 */
	public View GetMediumView() {
		return admob_medium;
	}

	/**
	 * Finish closes the activity when the ad fails, closes or leaves the app. ignore reloads an
	 * interstitial that is still pending or showing, since every callback that ends one clears
	 * admob_full. A positive AutoBackTime, in milliseconds, sends a back key that long after
	 * showing.
	 */
	void ShowFullAD_Admob(final Context context, final Activity activity,
			final boolean Finish, boolean ignore, final int AutoBackTime) {

		if (!isNetworkStat(context)) {
			return;
		}

		if (!b_showFullAd) {
			return;
		}

		if (admob_full != null) {
			if (ignore) {
				admob_full.loadAd(adRequest);
			}
		} else {

			admob_full = new InterstitialAd(context);
			admob_full.setAdUnitId(str_admob_full);

			admob_full.setAdListener(new AdListener() {
				public void onAdFailedToLoad(int errorCode) {
					admob_full = null;
					if (Finish) {
						activity.finish();
					}
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdLoaded() {

					if (admob_full.isLoaded()) {
						admob_full.show();
						if (AutoBackTime > 0) {

							// A separate thread is used because sendKeyDownUpSync waits for the
							// event to be handled and cannot run on the main thread.
							Thread thread = new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(AutoBackTime);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// Skipped if the ad ended during the wait, since onAdClosed
									// and onAdLeftApplication clear admob_full.
									if (admob_full != null) {
										Instrumentation inst = new Instrumentation();
										inst.sendKeyDownUpSync(
												KeyEvent.KEYCODE_BACK);
									}
								}
							});
							thread.start();

						}

					}
					super.onAdLoaded();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

				@Override
				public void onAdClosed() {
					admob_full = null;
					if (Finish) {
						activity.finish();
					}
					super.onAdClosed();
				}

				@Override
				public void onAdLeftApplication() {
					admob_full = null;
					if (Finish) {
						activity.finish();
					}
					super.onAdLeftApplication();
				}
			});

			admob_full.loadAd(adRequest);

		}
	}

	/**
	 * Unlike the Google version, this does no network check, and a new AdInterstitial is made on
	 * every call; its listeners only log.
	 */
	void ShowFullAD_Adam(final Context context, final Activity activity) {

		if (!b_showFullAd) {
			return;
		}

		mAdInterstitial = new AdInterstitial(activity);
		mAdInterstitial.setClientId(str_adam_full);

		// AdInterstitial 광고 수신 이벤트 리스너 등록
		mAdInterstitial.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
			public void OnAdLoaded() {
				Log.i("tests", "광고가 로딩되었습니다.");
			}
		});

		// AdInterstitial 광고 실패 이벤트 리스너 등록
		mAdInterstitial.setOnAdFailedListener(new AdView.OnAdFailedListener() {
			public void OnAdFailed(AdError error, String message) {
				Log.i("tests", "광고 로딩 실패.");
			}
		});

		// AdInterstitial 광고 요청
		mAdInterstitial.loadAd();

	}

	/**
	 * With a connection, a new medium rectangle starts loading and goes into the dialog while
	 * still loading. Offline, GetMediumView returns whatever an earlier call left, and null falls
	 * back to a placeholder image.
	 */
	void FinishPopup(final Context context) {

		if (isNetworkStat(mctx)) {
			admob_medium = new com.google.android.gms.ads.AdView(context);
			admob_medium.setAdUnitId(str_admob_medium);
			admob_medium.setAdSize(AdSize.MEDIUM_RECTANGLE);
			admob_medium.loadAd(adRequest);

			admob_medium.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.d("tests", "medium fail : "+ errorCode);
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdLoaded() {
					Log.d("tests", "medium success : ");
					super.onAdLoaded();

				}

			});

			admob_medium.setBackgroundResource(R.drawable.bg_ad);
		}

		// The old dialog's dismiss listener empties its own container, which frees the medium view
		// for the new one.
		if (dialogDetail != null && dialogDetail.isShowing()) {
			dialogDetail.dismiss();
		}

		dialogDetail = new Dialog(context, R.style.Theme_Translucent);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout_dialog = inflater.inflate(R.layout.layout_popup_finish, null);
		// The empty listener makes the dialog body clickable, so taps on it are consumed.
		layout_dialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		dialogDetail.setCancelable(true);
		dialogDetail.setContentView(layout_dialog);
		final LinearLayout ll_medium = (LinearLayout) layout_dialog.findViewById(R.id.ll_mediumview);
		if (GetMediumView() != null) {
			ll_medium.addView(GetMediumView());
		} else {
			ImageView iv = new ImageView(mctx);
			iv.setBackgroundResource(R.drawable.bg_ad);
			ll_medium.addView(iv);
		}

		final Button btn_ok = (Button) layout_dialog.findViewById(R.id.btn_popup_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses the activity stored by initAdView.
				activity.finish();
				dialogDetail.dismiss();
			}
		});

		final Button btn_cancel = (Button) layout_dialog.findViewById(R.id.btn_popup_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogDetail.dismiss();
			}
		});
		dialogDetail.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Removing the children detaches admob_medium, so a later call can add the same
				// view again without it still having a parent.
				ll_medium.removeAllViews();
			}
		});
		dialogDetail.show();
	}

	/**
	 * A connected mobile, Wi-Fi or WiMAX network gives true; a network type the device lacks
	 * counts as disconnected.
	 */
	boolean isNetworkStat(Context context) {
		// 네트워크 환경 체크
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A missing WiMAX network counts as disconnected.
		NetworkInfo wimax = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		boolean bwimax = false;
		if (wimax != null) {
			bwimax = wimax.isConnected();
		}

		boolean bNet = false;
		if (mobile != null) {
			bNet = mobile.isConnected();
		} else {
			bNet = false;
		}

		if (bNet || (wifi != null && wifi.isConnected()) || bwimax) {
			return true;
		}

		return false;
	}
}
