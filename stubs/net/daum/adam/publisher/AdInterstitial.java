/*
 * Stand-in for the Adam SDK's full-screen ad, which can't be had here: a load answers the loaded
 * listener on the main looper's next turn and shows nothing.
 */
package net.daum.adam.publisher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdInterstitial {
	AdView.OnAdLoadedListener loadedListener;

	public AdInterstitial(Activity activity) {
	}

	public void setClientId(String clientId) {
	}

	public void setOnAdLoadedListener(AdView.OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdFailedListener(AdView.OnAdFailedListener listener) {
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (loadedListener != null) {
					loadedListener.OnAdLoaded();
				}
			}
		});
	}
}
