/*
 * Adds nothing to LoginResponse, so it exposes the same user and three count fields.
 */
package com.welravia.network.response;

/**
 * 用户信息，与登录结果相同：user 与三个计数；user 为空表示号码未注册。
 */
public class GetUserInfoResponse extends LoginResponse {

	private static final long serialVersionUID = 1L;
}
