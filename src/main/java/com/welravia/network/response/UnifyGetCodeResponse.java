/*
 * Declares no fields beyond serialVersionUID; all state comes from FFCSResponse.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 统一账号获取验证码结果，只有返回码。
 */
public class UnifyGetCodeResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
