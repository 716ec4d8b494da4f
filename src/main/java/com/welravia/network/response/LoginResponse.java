/*
 * Holds a UserTable and three Long counts; GetUserInfoResponse extends this class, so any field
 * added here also appears in that reply.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.UserTable;

/**
 * 登录结果：用户及三项计数。
 */
public class LoginResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private UserTable user;
	/**
	 * These are boxed Longs, so each count is null rather than 0 when the reply omits it.
	 */
	private Long countNJ;
	private Long countNP;
	private Long countNS;

	public UserTable getUser() {
		return user;
	}

	public void setUser(UserTable user) {
		this.user = user;
	}

	public Long getCountNJ() {
		return countNJ;
	}

	public void setCountNJ(Long countNJ) {
		this.countNJ = countNJ;
	}

	public Long getCountNP() {
		return countNP;
	}

	public void setCountNP(Long countNP) {
		this.countNP = countNP;
	}

	public Long getCountNS() {
		return countNS;
	}

	public void setCountNS(Long countNS) {
		this.countNS = countNS;
	}
}
