/*
 * Declares only serialVersionUID, so the inherited FFCSResponse members carry the whole result.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 统一账号修改昵称结果，只有返回码和 msg。
 */
public class UnifyUpdateUserInfoResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
