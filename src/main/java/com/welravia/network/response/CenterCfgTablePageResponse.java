/*
 * Wraps a single Page of CenterCfgTable entries; any paging details live in that Page object, and
 * this class only stores and returns it.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.CenterCfgTable;

/**
 * 商圈分页结果。
 */
public class CenterCfgTablePageResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<CenterCfgTable> page;

	public Page<CenterCfgTable> getPage() {
		return page;
	}

	public void setPage(Page<CenterCfgTable> page) {
		this.page = page;
	}
}
