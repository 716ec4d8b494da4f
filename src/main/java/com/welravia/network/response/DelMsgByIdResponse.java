/*
 * Declares no data fields, leaving FFCSResponse to carry the whole reply.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 删除消息结果，只有返回码。
 */
public class DelMsgByIdResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
