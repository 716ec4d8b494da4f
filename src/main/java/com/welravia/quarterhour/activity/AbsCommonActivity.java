/*
 * Gives activities a title-less window and typed read/write helpers over one private
 * SharedPreferences file. Each helper looks the file up again before use, and each save commits
 * before returning. The findViews, setViews and setListeners hooks are empty, so subclasses
 * override only the ones they need.
 */
package com.welravia.quarterhour.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.welravia.framework.task.AsyncUpdate;

public abstract class AbsCommonActivity extends Activity implements AsyncUpdate {
	/**
	 * Every helper reassigns this from getSharedPreferences, so it only holds the most recent
	 * lookup.
	 */
	private SharedPreferences sharedPreferences;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before any content is set, so subclasses call
		// setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void saveConfig(String key, CharSequence value) {
		sharedPreferences = getSharedPreferences("cn.ffcs.quarterhour.set",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// A null value is stored as the empty string, and getConfigValue returns that same empty
		// string for a missing key, so the two cases read back alike.
		if (value == null) {
			editor.putString(key, "");
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	public String getConfigValue(String key) {
		sharedPreferences = getSharedPreferences("cn.ffcs.quarterhour.set",
				Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}

	public void saveBoolConfig(String key, boolean value) {
		sharedPreferences = getSharedPreferences("cn.ffcs.quarterhour.set",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolConfig(String key) {
		sharedPreferences = getSharedPreferences("cn.ffcs.quarterhour.set",
				Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);
	}

	public void saveLongConfig(String key, Long value) {
		sharedPreferences = getSharedPreferences("cn.ffcs.quarterhour.set",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The Long is unboxed here, so a null value throws NullPointerException before anything is
		// written.
		editor.putLong(key, value);
		editor.commit();
	}

	public Long getLongConfig(String key) {
		sharedPreferences = getSharedPreferences("cn.ffcs.quarterhour.set",
				Context.MODE_PRIVATE);
		// -1L stands for a missing key, so a stored -1 reads the same as an absent one.
		return sharedPreferences.getLong(key, -1L);
	}

	public void findViews() {
	}

	public void setViews() {
	}

	public void setListeners() {
	}

}
