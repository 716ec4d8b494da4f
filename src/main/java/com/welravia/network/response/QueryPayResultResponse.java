/*
 * Holds the result as a String, so callers compare it as text, for example with
 * "0".equals(result), which also copes with a null result.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 支付结果查询：result 为 "0" 且返回码为 "1" 才算已支付。
 */
public class QueryPayResultResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
