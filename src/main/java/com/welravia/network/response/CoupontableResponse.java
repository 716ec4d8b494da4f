/*
 * Holds one CouponTable under the field name coupontable, the same name and type SycsResponse
 * uses, so both are read through getCoupontable.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.CouponTable;

/**
 * 按 couponId 查到的优惠券。
 */
public class CoupontableResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private CouponTable coupontable;

	public CouponTable getCoupontable() {
		return coupontable;
	}

	public void setCoupontable(CouponTable coupontable) {
		this.coupontable = coupontable;
	}
}
