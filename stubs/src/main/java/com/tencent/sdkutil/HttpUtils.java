/*
 * Stand-in for the Tencent open SDK's HttpUtils (com.tencent.sdkutil), not served by any
 * registry. The stand-in has no network access to Tencent's servers: every fetch yields null.
 */
package com.tencent.sdkutil;

public class HttpUtils {

	public static String getFromUrl(String url) {
		return null;
	}
}
