/*
 * Carries no extra fields; any reply data comes from FFCSResponse alone.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 获取短信验证码结果，只有返回码。
 */
public class GetAuthCodeResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
