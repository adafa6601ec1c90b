/*
 * Stand-in for the Adam SDK's banner view, which can't be had here: a plain View that fetches and
 * draws no ad. Setting the client id starts a load, which answers on the main looper's next turn:
 * "loaded" with an active network, as with a fill, else "failed".
 */
package net.daum.adam.publisher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends View {
	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	OnAdLoadedListener loadedListener;
	OnAdFailedListener failedListener;

	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// draws no ad, so it takes only its background's size
		setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
	}

	public void setClientId(String clientId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				NetworkInfo net = ((ConnectivityManager) getContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (net == null || !net.isConnected()) {
					if (failedListener != null) {
						failedListener.OnAdFailed(new AdError(), "network not connected");
					}
				} else if (loadedListener != null) {
					loadedListener.OnAdLoaded();
				}
			}
		});
	}

	public void setRequestInterval(int seconds) {
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		failedListener = listener;
	}

	public void destroy() {
		loadedListener = null;
		failedListener = null;
	}
}
