/*
 * Stand-in for the Baidu navigation SDK's PreferenceHelper (com.baidu.navisdk.util.common), not
 * served by any registry: boolean flags kept in a private SharedPreferences file.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	private static PreferenceHelper instance;
	private SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("navi_sdk_preference",
				Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceHelper(context);
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public boolean putBoolean(String key, boolean value) {
		return preferences.edit().putBoolean(key, value).commit();
	}
}
