/*
 * Adds no fields beyond serialVersionUID; all result data comes from FFCSResponse.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 统一账号修改密码结果，只有返回码。
 */
public class UnifyUpatePwdResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
