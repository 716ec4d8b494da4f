/*
 * Holds a single ContentTable, the same type that ContentTablePageResponse and
 * GetSearchedContentableResponse carry inside a Page; null until set.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.ContentTable;

/**
 * 商家详情。
 */
public class ContentTableDetialResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private ContentTable contentTable;

	public ContentTable getContentTable() {
		return contentTable;
	}

	public void setContentTable(ContentTable contentTable) {
		this.contentTable = contentTable;
	}
}
