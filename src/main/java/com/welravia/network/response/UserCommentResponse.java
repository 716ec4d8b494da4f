/*
 * Adds nothing beyond serialVersionUID; callers read the inherited FFCSResponse members.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 用户点评结果，只有返回码和 msg。
 */
public class UserCommentResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
