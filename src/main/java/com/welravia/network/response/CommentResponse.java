/*
 * Extends FFCSResponse without adding any field or method of its own.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 订单评价结果，只有返回码。
 */
public class CommentResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
