/*
 * Declares only serialVersionUID, so callers read nothing beyond what FFCSResponse offers.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 短信验证码校验结果，只有返回码。
 */
public class CheckAuthCodeResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
