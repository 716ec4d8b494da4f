/*
 * Declares just serialVersionUID and inherits all other state from FFCSResponse.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 注册或重置密码结果，只有返回码。
 */
public class RegandResetResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
