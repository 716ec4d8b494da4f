/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a coarse elapsed-time label. It parses the time
 * with DateUtil and sorts the difference from now into minute, hour or day buckets.
 */
package com.welravia.quarterhour.util;

import android.content.Context;

import java.util.Date;

public class TimerUtility {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 把 "yyyy-MM-dd HH:mm:ss" 时间显示成距今多久：刚刚、N分钟、N小时、N天；
	 * withAgo 为 true 时后面加"前"。解析不了原样返回。
	 */
	public static String getTimeDisplay(String time, Context context, boolean withAgo) {
		Date date = DateUtil.parseDate(time, "yyyy-MM-dd HH:mm:ss");
		if (date == null) {
			return time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		// Each bucket truncates: a difference of 2 h 59 min (10,740,000 ms) gives "2小时". A time in
		// the future gives a negative difference and shows "刚刚".
		if (diff < MINUTE) {
			return "刚刚";
		}
		String display;
		if (diff < HOUR) {
			display = (diff / MINUTE) + "分钟";
		} else if (diff < DAY) {
			display = (diff / HOUR) + "小时";
		} else {
			display = (diff / DAY) + "天";
		}
		return withAgo ? display + "前" : display;
	}
}
