/*
 * Loads the native sdk-server-encrypt library on first use of the class and exposes three native
 * calls: license check, request encryption and app-info lookup.
 */
package com.welravia.proxylicense;

public class License {
	static {
		System.loadLibrary("sdk-server-encrypt");
	}

	/**
	 * SDK服务器license校验
	 **/
	public native int JNISDKServerLicenseCheck(Object usercode, String imei,
			String license, String businessCode);

	/**
	 * SDK服务器加密函数
	 **/
	public native String JNISDKServerCryptRequest(Object context,
			String plainTextNumber, int length, String key);

	/**
	 * SDK服务器资讯信息请求
	 **/
	public native Object[] JNISDKServerAppInfoRequest(Object context,
			String appId);
}
