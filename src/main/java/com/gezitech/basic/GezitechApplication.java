/*
 * Holds process-wide state set up in onCreate: the application itself as a static Context, the
 * "gezitech" preferences, the ad switch read from them, and the image loader's default
 * configuration. Static readers see null until onCreate has run.
 */
package com.gezitech.basic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class GezitechApplication extends Application {

	private static GezitechApplication instance;
	public static SharedPreferences sp;
	/**
	 * 广告开关，"1" 为开。启动时取上次存下的 "isStart"，所以不会是 null。
	 */
	public static String advStart;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sp = getSharedPreferences("gezitech", MODE_PRIVATE);
		advStart = sp.getString("isStart", "0");
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return instance;
	}

	public static GezitechApplication getInstance() {
		return instance;
	}
}
