/*
 * Holds a Page of ItemsTable entries; GetItemsPageResponse2 has the same page field typed for
 * ContentProductInfo, so the two classes are not interchangeable.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ItemsTable;

/**
 * 号码搜索（type 为 1）分页结果。
 */
public class GetItemsPageResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<ItemsTable> page;

	public Page<ItemsTable> getPage() {
		return page;
	}

	public void setPage(Page<ItemsTable> page) {
		this.page = page;
	}
}
