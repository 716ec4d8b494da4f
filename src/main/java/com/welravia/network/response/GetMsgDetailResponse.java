/*
 * Holds one MessageCenterTable, the same element type GetMsgsResponse carries inside a Page, so a
 * single message and a list entry share one shape.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.MessageCenterTable;

/**
 * 消息详情。
 */
public class GetMsgDetailResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private MessageCenterTable messageCenterTable;

	public MessageCenterTable getMessageCenterTable() {
		return messageCenterTable;
	}

	public void setMessageCenterTable(MessageCenterTable messageCenterTable) {
		this.messageCenterTable = messageCenterTable;
	}
}
