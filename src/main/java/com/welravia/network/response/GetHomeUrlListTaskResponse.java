/*
 * Carries a plain List of ContentTable entries under the field contenttables, with no Page
 * wrapper, so no paging data travels with it; null until set.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.ContentTable;

import java.util.List;

/**
 * 首页商家列表。
 */
public class GetHomeUrlListTaskResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private List<ContentTable> contenttables;

	public List<ContentTable> getContenttables() {
		return contenttables;
	}

	public void setContenttables(List<ContentTable> contenttables) {
		this.contenttables = contenttables;
	}
}
