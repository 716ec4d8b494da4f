/*
 * Carries a List of PushMsgHis entries with no Page wrapper; the setter stores the given list
 * reference, so the getter returns that same list or null.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.PushMsgHis;

import java.util.List;

/**
 * 推送消息历史。
 */
public class PushMsgHisResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private List<PushMsgHis> pushMsgHisList;

	public List<PushMsgHis> getPushMsgHisList() {
		return pushMsgHisList;
	}

	public void setPushMsgHisList(List<PushMsgHis> pushMsgHisList) {
		this.pushMsgHisList = pushMsgHisList;
	}
}
