/*
 * Wraps a Page of OrderHisUserTable entries; this class keeps the Page reference it is given and
 * returns it unchanged, and it is null until the setter runs.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.OrderHisUserTable;

/**
 * 用户订单分页结果。
 */
public class GetOrderListPageResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<OrderHisUserTable> page;

	public Page<OrderHisUserTable> getPage() {
		return page;
	}

	public void setPage(Page<OrderHisUserTable> page) {
		this.page = page;
	}
}
