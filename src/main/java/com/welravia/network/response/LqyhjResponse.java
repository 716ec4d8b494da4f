/*
 * Holds a List of strings; the setter keeps the caller's list itself, so later edits to that list
 * show through getList.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

import java.util.List;

/**
 * 领取优惠券结果：券码列表。
 */
public class LqyhjResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private List<String> list;

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
