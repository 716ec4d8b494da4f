/*
 * Keeps a local JS bundle current with settings from JsConfig. checkUpdate compares the minutes
 * since the last update with the configured frequency and, when that interval has passed, calls
 * fetchUpdate. fetchUpdate queries a remote endpoint with the known version and, on an offered
 * update, passes the URL to a.a, then stores the update time, version and frequency in JsConfig.
 * applyZip later runs verifyZip on the downloaded js.zip and hands it on only if verification
 * passes. The known version is static, so it is shared by every instance.
 */
package com.tencent.connect.jsupdate;

import android.content.Context;

import com.tencent.connect.jsupdate.a;
import com.tencent.jsutil.JsConfig;
import com.tencent.sdkutil.HttpUtils;
import com.tencent.sdkutil.Security;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JsUpdater {

	private static final String JS_VERSION_UNKOWN = "0";
	/**
	 * Static, so the version set by any instance's checkUpdate is the one every instance sends
	 * from fetchUpdate.
	 */
	private static String jsVersion = JS_VERSION_UNKOWN;
	JsConfig jsConfig; 
	private Context context;

	public JsUpdater(Context context) {
		this.context = context;
		jsConfig = JsConfig.getInstance(this.context);
	}

	/**
	 * 距离上次更新的时间达到配置的检查间隔(单位:min)时,检查js更新
	 */
	public void checkUpdate() {
		
		JSONObject jsonObject = jsConfig.getConfig();
		// 获取轮训间隔(单位:min)
		long frequency = 0;
		try {
			frequency = jsonObject.getLong("frequency");
		} catch (JSONException e) {
			e.printStackTrace();
			// A config without a numeric frequency ends the check with no fetch.
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// 根据js frequency和jslastupdate判定是否到了应该check update的时间
		long interval = (System.currentTimeMillis() - jsConfig.getLastUpdateTime()) / (60 * 1000);
		if (interval >= frequency) {
			// 获取已经存在的版本
			jsVersion = jsConfig.getJsVersion();
			if (jsVersion == null)
				jsVersion = JS_VERSION_UNKOWN;
			fetchUpdate();
		}
	}

	public void fetchUpdate() {
		String strJson = HttpUtils.getFromUrl("http://s.p.qq.com/pub/check_bizup?qver=2.0&hver=" + jsVersion + "&pf=3&biz=107&uin=0&t=" + System.currentTimeMillis());
		if (strJson != null) {
			try {
				JSONObject jsonObjectAll = new JSONObject(strJson);
				int r = jsonObjectAll.getInt("r");
				if (r == 0 && jsonObjectAll.getInt("type") > 0) {
					String zipUrl = jsonObjectAll.getString("url");
					if (zipUrl != null) {
						boolean result = a.a(zipUrl, jsConfig.getDirZipTemp(), "js.zip");
						if (result) {
							// The time is stored before the config is read, so a zip without a
							// readable config still puts off the next check by a full interval.
							jsConfig.setLastUpdateTime(System
									.currentTimeMillis());
							JSONObject jsonConfig = jsConfig
									.readConfigFromZip(new File(jsConfig
											.getDirZipTemp()
											+ File.separator
											+ "js.zip"));
							if (jsonConfig != null) {
								jsConfig.setJsVersion(jsonConfig
										.getString("version"));
								jsConfig.setFrequency(jsonConfig
										.getLong("frequency"));
							}
						}
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 解压并校验下载的文件，替换js目录
	 */
	public boolean applyZip() {
		File zip = new File(jsConfig.getDirZipTemp() + File.separator
				+ "js.zip");
		// verifyZip runs only when the file exists, and the JS root gets the zip only after
		// Security.verify succeeds.
		if (zip.exists() && verifyZip(zip)) {
			a.a(zip, new File(jsConfig.getDirJsRoot()));
			a.a(jsConfig.getDirZipTemp());
			return true;
		}
		return false;
	}

	/**
	 * 解压下载的zip文件到临时目录并校验
	 */
	public boolean verifyZip(File zipFile) {
		a.a(zipFile, new File(jsConfig.getDirZipTemp()));
		return Security.verify(jsConfig.getDirZipTemp());
	}
}
