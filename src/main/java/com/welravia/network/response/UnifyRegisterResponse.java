/*
 * Declares nothing beyond serialVersionUID, so callers read only what FFCSResponse carries.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 统一账号注册结果，只有返回码。
 */
public class UnifyRegisterResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
