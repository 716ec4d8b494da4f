/*
 * Holds one UserTable, the same type LoginResponse carries, but without the three counts that
 * LoginResponse adds.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.UserTable;

/**
 * 分享成功后的用户信息。
 */
public class ShareSuccessResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private UserTable user;

	public UserTable getUser() {
		return user;
	}

	public void setUser(UserTable user) {
		this.user = user;
	}
}
