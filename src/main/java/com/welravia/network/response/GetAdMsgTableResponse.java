/*
 * Wraps a single Page of AdMsgTable entries; this class only stores and hands back the Page
 * reference and does no paging itself.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.AdMsgTable;

/**
 * 广告消息分页结果。
 */
public class GetAdMsgTableResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<AdMsgTable> page;

	public Page<AdMsgTable> getPage() {
		return page;
	}

	public void setPage(Page<AdMsgTable> page) {
		this.page = page;
	}
}
