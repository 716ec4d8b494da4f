/*
 * Adds no fields or methods; FFCSResponse supplies everything it holds.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 订单确认结果，只有返回码。
 */
public class OrderConfirmResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
