/*
 * Extends FFCSResponse and adds nothing except its serialVersionUID.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 提交建议结果，只有返回码。
 */
public class SendAdviseResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
