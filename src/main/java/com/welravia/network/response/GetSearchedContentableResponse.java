/*
 * Holds a Page of ContentTable entries, the same shape as ContentTablePageResponse and
 * GetUsedListPageResponse, and they differ only in class name.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ContentTable;

/**
 * 商家搜索分页结果。
 */
public class GetSearchedContentableResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<ContentTable> page;

	public Page<ContentTable> getPage() {
		return page;
	}

	public void setPage(Page<ContentTable> page) {
		this.page = page;
	}
}
