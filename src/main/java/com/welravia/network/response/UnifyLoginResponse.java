/*
 * Holds five login values: user id, auth_result, expire_time, digest and accessToken.
 * AutoRegisterResponse shares the first three, and AuthResponse shares auth_result, expire_time
 * and digest.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 统一账号登录结果；失败时看 msg 和 errorCode。
 */
public class UnifyLoginResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * An int, so it reads 0 if never set and, unlike the String fields beside it, can never be
	 * null.
	 */
	private int auth_result;
	private String expire_time;
	private String digest;
	/**
	 * Set and returned like the other strings; this class does no expiry tracking for it.
	 */
	private String accessToken;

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

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
