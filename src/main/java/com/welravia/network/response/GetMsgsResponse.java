/*
 * Wraps a Page of MessageCenterTable entries; single messages from GetMsgDetailResponse use the
 * same type, and this class only stores the Page reference.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.MessageCenterTable;

/**
 * 消息中心分页结果。
 */
public class GetMsgsResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<MessageCenterTable> page;

	public Page<MessageCenterTable> getPage() {
		return page;
	}

	public void setPage(Page<MessageCenterTable> page) {
		this.page = page;
	}
}
