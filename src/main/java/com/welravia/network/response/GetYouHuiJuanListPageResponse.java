/*
 * Holds a Page of CouponTable entries, the same shape as CouponTablePageResponse; the two differ
 * only by class name and are read the same way.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.CouponTable;

/**
 * 我的优惠券分页结果。
 */
public class GetYouHuiJuanListPageResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<CouponTable> page;

	public Page<CouponTable> getPage() {
		return page;
	}

	public void setPage(Page<CouponTable> page) {
		this.page = page;
	}
}
