/*
 * Wraps a Page of ContentReportTable entries; this class keeps only the Page reference and adds no
 * other fields or logic.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ContentReportTable;

/**
 * 商家点评分页结果。
 */
public class GetYhdpPageResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<ContentReportTable> page;

	public Page<ContentReportTable> getPage() {
		return page;
	}

	public void setPage(Page<ContentReportTable> page) {
		this.page = page;
	}
}
