/*
 * Adds no fields; the reply's content is whatever FFCSResponse itself holds.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 密码校验结果，只有返回码。
 */
public class CheckPasswdResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
