/*
 * Holds a user id, an integer auth_result and an expire_time string, the same first three fields
 * as UnifyLoginResponse but without digest or accessToken.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 自动注册结果，字段同统一登录：用户 id、鉴权结果、到期时间。
 */
public class AutoRegisterResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * An int, so it reads 0 when the reply never set it.
	 */
	private int auth_result;
	private String expire_time;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getAuth_result() {
		return auth_result;
	}

	public void setAuth_result(int auth_result) {
		this.auth_result = auth_result;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
}
