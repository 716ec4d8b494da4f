/*
 * Lazily created singleton that builds FFCSClient instances. Each getClient call reads the server
 * URL from a string resource and the app key and secret from a new LicenseOperate. It then
 * constructs a fresh client with them. getStreamNo passes straight through to CommonUtil.
 */
package com.welravia.network.util;

import android.content.Context;

import com.qz118114.bestso.R;
import com.welravia.android.api.FFCSClient;
import com.welravia.quarterhour.util.CommonUtil;
import com.welravia.sdk.service.LicenseOperate;

/**
 * 取得接口客户端。服务器地址为字符串资源 auth_url，appKey/appSecret 来自 LicenseOperate。
 */
public class HttpClientCommon {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static HttpClientCommon instance;

	private HttpClientCommon() {
	}

	/**
	 * Synchronized so two threads calling this first at the same moment cannot each create an
	 * instance.
	 */
	public static synchronized HttpClientCommon getInstance() {
		if (instance == null) {
			instance = new HttpClientCommon();
		}
		return instance;
	}

	/**
	 * Returns a new client on every call; nothing is cached, so changes to the key or secret take
	 * effect on the next call.
	 */
	public FFCSClient getClient(Context context) {
		// Uses the application context when there is one, so the client and LicenseOperate do not
		// keep a reference to the caller, such as an Activity. If getApplicationContext returns
		// null, it falls back to the given context.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String serverUrl = appContext.getString(R.string.auth_url);
		LicenseOperate licenseOperate = new LicenseOperate(appContext);
		return new FFCSClient(appContext, serverUrl, licenseOperate.getAppKey(), licenseOperate.getAppSecret());
	}

	/**
	 * 流水号：imei + yyyyMMddHHmmss
	 */
	public static String getStreamNo(String imei) {
		return CommonUtil.getStreamNo(imei);
	}
}
