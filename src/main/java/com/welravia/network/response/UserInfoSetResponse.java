/*
 * Declares only serialVersionUID, relying entirely on the inherited FFCSResponse members.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 用户信息设置结果，只有返回码。
 */
public class UserInfoSetResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
