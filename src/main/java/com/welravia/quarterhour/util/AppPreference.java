/*
 * Static getters and putters over one app-private SharedPreferences file, named after the package
 * plus "_preferences". init sets the shared instance, and every accessor goes through
 * getPreferences, which runs init with AppContext.instance if it has not run yet. Each put uses
 * commit, so it blocks until the value is written.
 */
package com.welravia.quarterhour.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welravia.quarterhour.AppContext;

/**
 * 应用配置的静态读写入口，全部保存在同一个 SharedPreferences 文件中。
 * AppContext.onCreate 中调用 init。
 */
public class AppPreference {

	private static SharedPreferences preferences;

	public static void init(Context context) {
		// Prefers the application context so the stored preferences object does not keep an
		// Activity alive; falls back to the given context when that is null.
		Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		preferences = appContext.getSharedPreferences(
				appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	private static SharedPreferences getPreferences() {
		// Precondition: either init has run or AppContext.instance is set; otherwise this returns
		// null to the accessors.
		if (preferences == null && AppContext.instance != null) {
			init(AppContext.instance);
		}
		return preferences;
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public static long getLong(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static void putInt(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}
}
