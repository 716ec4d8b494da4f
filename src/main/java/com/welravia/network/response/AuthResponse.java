/*
 * Plain holder for three authorization values; each getter simply returns what the matching setter
 * last stored.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 授权鉴权结果：auth_result 0–4，expire_time 为 yyyy-MM-dd HH:mm:ss，digest 为 license。
 */
public class AuthResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 when never set, so an unset value cannot be told apart from a real 0.
	 */
	private int auth_result;
	private String expire_time;
	private String digest;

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
}
