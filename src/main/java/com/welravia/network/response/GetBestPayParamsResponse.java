/*
 * Holds one OrderPayToBsetPayInfo object from a reply; the getter returns the reference the setter
 * last stored, which is null until the setter runs.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.OrderPayToBsetPayInfo;

/**
 * 翼支付下单参数。
 */
public class GetBestPayParamsResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private OrderPayToBsetPayInfo orderPayToBsetPayInfo;

	public OrderPayToBsetPayInfo getOrderPayToBsetPayInfo() {
		return orderPayToBsetPayInfo;
	}

	public void setOrderPayToBsetPayInfo(OrderPayToBsetPayInfo orderPayToBsetPayInfo) {
		this.orderPayToBsetPayInfo = orderPayToBsetPayInfo;
	}
}
