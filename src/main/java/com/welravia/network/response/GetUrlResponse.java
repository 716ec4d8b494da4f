/*
 * Pairs a url with a check string, each with its own accessors; GetCheckResponse carries a similar
 * value under the field name checked.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 页面地址及 check 值。
 */
public class GetUrlResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private String url;
	private String check;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}
}
