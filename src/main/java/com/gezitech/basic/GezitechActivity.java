/*
 * Base class for the app's screens, with a short Toast helper and a method that puts a banner ad
 * into a given layout.
 */
package com.gezitech.basic;

import android.app.Activity;
import android.widget.LinearLayout;

import com.miui.zeus.mimo.sdk.BannerAd;

/**
 * 各页面的基类
 */
public class GezitechActivity extends Activity {

	public void Toast(String msg) {
		android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show();
	}

	/**
	 * 在给定的布局里放一条横幅广告
	 */
	public void getBanner(LinearLayout layout) {
		new BannerAd(this).show(layout);
	}
}
