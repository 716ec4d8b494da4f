/*
 * Mirrors GetItemsPageResponse, but with the Page typed for ContentProductInfo instead of
 * ItemsTable; both expose getPage, so only the element type differs.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ContentProductInfo;

/**
 * 号码搜索（type 不为 1）商品分页结果。
 */
public class GetItemsPageResponse2 extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<ContentProductInfo> page;

	public Page<ContentProductInfo> getPage() {
		return page;
	}

	public void setPage(Page<ContentProductInfo> page) {
		this.page = page;
	}
}
