/*
 * Holds one url string with plain accessors, the same shape as the other url-only reply classes
 * here.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 抵用券页面地址。
 */
public class GetDiYongJuanUrlResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
