/*
 * Carries the inherited response status plus one UserInfo, kept in a private field with a plain
 * getter and setter.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.UserInfo;

/**
 * 用户信息查询结果。
 */
public class UserInfoShowResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setUserInfo is called, so readers must check before use.
	 */
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
