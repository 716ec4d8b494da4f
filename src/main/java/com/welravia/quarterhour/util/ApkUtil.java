/*
 * Static helpers for stored string lists and installed packages. A list is kept as the text of one
 * JSON array under a preference key. saveStringArray and loadStringArray are inverses and keep the
 * list order, and both store through AppPreference's shared instance rather than the Context they
 * take. The package helpers query the PackageManager or start a system activity for a package
 * name.
 */
package com.welravia.quarterhour.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class ApkUtil {

	/**
	 * 读出保存的字符串列表（如搜索历史 "usedAccounts"），没有时为空列表
	 */
	public static List<String> loadStringArray(Context context, String key) {
		List<String> list = new ArrayList<String>();
		String saved = AppPreference.getString(key, null);
		if (saved != null) {
			try {
				// If the stored text is not a JSON array, or an element cannot be read, the
				// exception is caught. The list keeps whatever was added before the failure, so
				// corrupt data gives a partial or empty list instead of an exception.
				JSONArray array = new JSONArray(saved);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 按顺序保存字符串列表
	 */
	public static void saveStringArray(Context context, String key, List<String> list) {
		JSONArray array = new JSONArray();
		// A null list is stored as an empty JSON array and loads back as an empty list.
		if (list != null) {
			for (String s : list) {
				array.put(s);
			}
		}
		AppPreference.putString(key, array.toString());
	}

	/**
	 * 应用是否已安装
	 */
	public static boolean checkIsInstall(PackageManager pm, String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			// Flags 0 asks for basic info only; the lookup matters only for whether it throws
			// NameNotFoundException.
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 打开系统的卸载界面
	 */
	public static void uninstallAPK(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		// Starting an activity from a context that is not an Activity, such as a service or the
		// application, requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 启动已安装的应用，没有启动入口时不做任何事
	 */
	public static void startApp(Context context, String packageName) {
		if (packageName == null) {
			return;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Packages with no launcher entry give null here, so the call quietly does nothing.
		if (intent == null) {
			return;
		}
		// Same rule as in uninstallAPK: a non-Activity context needs a new task to start an
		// activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
