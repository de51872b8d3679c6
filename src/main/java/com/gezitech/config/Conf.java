package com.gezitech.config;

public class Conf {
	/**
	 * 服务器地址。默认是本机上 stubs/server 的后端替身的默认端口，测试改为自己的服务器。
	 */
	public static String HOST = "http://127.0.0.1:8080/";
	/**
	 * 启动页插屏广告位 id
	 */
	public static final String TCHAPING = "welcome_interstitial";
}
