/*
 * Wraps one Page of SearchCountTable entries; this class stores and returns the Page reference and
 * does no sorting or counting of its own.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.SearchCountTable;

/**
 * 热门搜索词分页结果。
 */
public class GetHotSearchResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<SearchCountTable> page;

	public Page<SearchCountTable> getPage() {
		return page;
	}

	public void setPage(Page<SearchCountTable> page) {
		this.page = page;
	}
}
