/*
 * Adds no data fields, so it exposes exactly what FFCSResponse exposes.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 设置密码结果，只有返回码。
 */
public class SetUserInfoResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
