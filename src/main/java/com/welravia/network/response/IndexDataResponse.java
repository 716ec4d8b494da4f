/*
 * Adds no fields, so its instances hold only what FFCSResponse defines.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 首页数据结果，只有返回码。
 */
public class IndexDataResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
