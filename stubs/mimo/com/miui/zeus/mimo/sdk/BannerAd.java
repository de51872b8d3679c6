/*
 * Stand-in for the MiMo ad SDK's banner (the SDK is not served here, and ads are not rebuilt):
 * a plain placeholder with the word 广告; nothing is fetched.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerAd {

	private Context context;

	public BannerAd(Context context) {
		this.context = context;
	}

	public void show(ViewGroup container) {
		TextView banner = new TextView(context);
		banner.setText("广告");
		banner.setGravity(Gravity.CENTER);
		banner.setPadding(0, 24, 0, 24);
		banner.setBackgroundColor(0xFFFFF59D);
		banner.setTextColor(0xFF424242);
		container.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
