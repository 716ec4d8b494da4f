/*
 * Stand-in for the Tencent open SDK's JsConfig (com.tencent.jsutil), not served by any registry:
 * the JS bundle's version, update time and check frequency, kept in SharedPreferences, and its
 * directories under the app's files dir.
 */
package com.tencent.jsutil;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class JsConfig {

	private static final String CONFIG_ENTRY = "config.json";
	private static JsConfig instance;

	private SharedPreferences preferences;
	private File root;

	private JsConfig(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
		preferences = app.getSharedPreferences("tencent_js_config", Context.MODE_PRIVATE);
		root = new File(app.getFilesDir(), "tencent_js");
	}

	public static synchronized JsConfig getInstance(Context context) {
		if (instance == null) {
			instance = new JsConfig(context);
		}
		return instance;
	}

	/** version 和 frequency（分钟，设置过才有） */
	public JSONObject getConfig() {
		JSONObject config = new JSONObject();
		try {
			config.put("version", getJsVersion());
			if (preferences.contains("frequency")) {
				config.put("frequency", preferences.getLong("frequency", 0));
			}
		} catch (JSONException e) {
			// 键名固定，不会发生
		}
		return config;
	}

	public long getLastUpdateTime() {
		return preferences.getLong("lastUpdateTime", 0);
	}

	public void setLastUpdateTime(long time) {
		preferences.edit().putLong("lastUpdateTime", time).commit();
	}

	public String getJsVersion() {
		return preferences.getString("version", null);
	}

	public void setJsVersion(String version) {
		preferences.edit().putString("version", version).commit();
	}

	public void setFrequency(long frequency) {
		preferences.edit().putLong("frequency", frequency).commit();
	}

	/** 读取压缩包中的 config.json，没有或无法解析时返回 null */
	public JSONObject readConfigFromZip(File zip) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zip);
			ZipEntry entry = zipFile.getEntry(CONFIG_ENTRY);
			if (entry == null) {
				return null;
			}
			InputStream in = zipFile.getInputStream(entry);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public String getDirZipTemp() {
		return new File(root, "tmp").getAbsolutePath();
	}

	public String getDirJsRoot() {
		return new File(root, "js").getAbsolutePath();
	}
}
