/*
 * Wraps a Page of ReportTable entries; the class only holds and returns that Page reference, which
 * is null until set.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ReportTable;

/**
 * 建议有礼分页结果。
 */
public class GetPresentsListPageResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<ReportTable> page;

	public Page<ReportTable> getPage() {
		return page;
	}

	public void setPage(Page<ReportTable> page) {
		this.page = page;
	}
}
