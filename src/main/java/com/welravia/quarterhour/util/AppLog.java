package com.welravia.quarterhour.util;

import android.util.Log;

public class AppLog {

	private static final String TAG = "AppLog";

	/**
	 * debug 为 true 时输出日志；info 为 true 用 info 级，否则用 debug 级
	 */
	public static void showLog(boolean debug, boolean info, String msg) {
		if (!debug) {
			return;
		}
		if (info) {
			Log.i(TAG, String.valueOf(msg));
		} else {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
