/*
 * Holds one CouponTable under the same field and accessor names as CoupontableResponse, so the
 * count is read from the coupon object and not from this class.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.CouponTable;

/**
 * 优惠券剩余可领次数（coupontable.inUsed）。
 */
public class SycsResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private CouponTable coupontable;

	public CouponTable getCoupontable() {
		return coupontable;
	}

	public void setCoupontable(CouponTable coupontable) {
		this.coupontable = coupontable;
	}
}
