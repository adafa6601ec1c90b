/*
 * Stand-in for the Google Mobile Ads SDK's banner view, which can't be had here: a plain View that
 * fetches and draws no ad. A load answers its listener on the main looper's next turn: "loaded" with
 * an active network, as with a fill, else "failed" with the network error code 2.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// draws no ad, so it takes only its background's size
		setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads with no ad size or unit id set, which the SDK rejects with an exception.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				NetworkInfo net = ((ConnectivityManager) getContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (listener == null) {
					return;
				}
				if (net != null && net.isConnected()) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(2);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
