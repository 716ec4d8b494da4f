/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), not served by any registry.
 * Nothing is collected or sent; in debug mode calls are only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig");
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
		log("onEvent " + eventId + " " + attributes);
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}
}
