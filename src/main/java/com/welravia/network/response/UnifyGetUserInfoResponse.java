/*
 * Adds no fields or accessors, leaving FFCSResponse to carry the reply.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 统一账号用户信息查询结果，只有返回码。
 */
public class UnifyGetUserInfoResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
