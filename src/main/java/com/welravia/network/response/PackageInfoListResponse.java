/*
 * Declares no data fields, so it holds nothing beyond what FFCSResponse defines.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 套餐查询结果，只有返回码。
 */
public class PackageInfoListResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
