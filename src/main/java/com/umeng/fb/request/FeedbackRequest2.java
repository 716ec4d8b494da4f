/*
 * Request that supplies a stored URL and an optional JSON body through the methods a, b and c that
 * it overrides from its parent t.
 */
package com.umeng.fb.request;

import com.umeng.common.net.t;

import org.json.JSONObject;

public class FeedbackRequest2 extends t {
	public String tag;
	public String url;
	public JSONObject json;

	public FeedbackRequest2(String urlString) {
		super(urlString);
		url=urlString;
	}
	public FeedbackRequest2(String tag, JSONObject json, String urlString) {
		super(urlString);
		this.tag = tag;
		this.json = json;
		url=urlString;
	}
	@Override
	public String b() {
		return url;
	}
	@Override
	public String c() {
		return b;
	}
	@Override
	public JSONObject a() {
		return json;
	}
	
}
