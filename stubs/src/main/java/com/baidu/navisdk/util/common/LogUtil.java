/*
 * Stand-in for the Baidu navigation SDK's LogUtil (com.baidu.navisdk.util.common), not served by
 * any registry: writes to android.util.Log.
 */
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, msg == null ? "null" : msg);
	}
}
