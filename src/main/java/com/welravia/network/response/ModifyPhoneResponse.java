/*
 * Declares no fields of its own and reuses FFCSResponse unchanged.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 修改手机号结果，只有返回码。
 */
public class ModifyPhoneResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
