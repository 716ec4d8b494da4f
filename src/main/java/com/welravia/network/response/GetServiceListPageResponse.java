/*
 * Wraps a Page of ProductTable entries, the type GetServiceDetailResponse carries singly; the Page
 * reference is stored and returned unchanged.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ProductTable;

/**
 * 服务（产品）分页结果。
 */
public class GetServiceListPageResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<ProductTable> page;

	public Page<ProductTable> getPage() {
		return page;
	}

	public void setPage(Page<ProductTable> page) {
		this.page = page;
	}
}
