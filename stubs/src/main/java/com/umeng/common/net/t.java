/*
 * Stand-in for the Umeng common library's request base class com.umeng.common.net.t (name as
 * shipped, obfuscated), not served by any registry. The in-tree com.umeng.fb.request classes
 * extend it. Holds the request url.
 */
package com.umeng.common.net;

import org.json.JSONObject;

public class t {

	/** 请求地址 */
	protected String b;

	public t(String url) {
		this.b = url;
	}

	/** 请求体 */
	public JSONObject a() {
		return null;
	}

	/** 请求地址 */
	public String b() {
		return b;
	}

	public String c() {
		return b;
	}
}
