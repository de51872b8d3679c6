/*
 * Formats millisecond times in the device's default time zone, building a new formatter on each
 * call.
 */
package com.gezitech.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * 毫秒时间转成短日期时间，如 2026-12-12 08:30
	 */
	public static String getShortTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}
}
