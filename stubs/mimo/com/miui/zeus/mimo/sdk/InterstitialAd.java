/*
 * Stand-in for the MiMo ad SDK's interstitial (the SDK is not served here, and ads are not
 * rebuilt): nothing is fetched or shown. loadAd always reports success and show only reports
 * onAdShow, so the caller's own timer or close path goes on.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void loadAd(String tagId, InterstitialAdLoadListener listener) {
		listener.onAdLoadSuccess();
	}

	public void show(InterstitialAdInteractionListener listener) {
		listener.onAdShow();
	}

	public void destroy() {
	}

	public interface InterstitialAdLoadListener {
		void onAdLoadSuccess();

		void onAdLoadFailed(int errorCode, String errorMsg);
	}

	public interface InterstitialAdInteractionListener {
		void onAdShow();

		void onAdClick();

		void onAdClosed();

		void onRenderFail(int code, String msg);
	}
}
