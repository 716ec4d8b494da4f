/*
 * Carries a list of AppInfo entries; the setter keeps the caller's list itself, so later changes
 * to that list show through the getter.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.AppInfo;

import java.util.List;

/**
 * 应用列表。
 */
public class AppListResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private List<AppInfo> appInfoList;

	public List<AppInfo> getAppInfoList() {
		return appInfoList;
	}

	public void setAppInfoList(List<AppInfo> appInfoList) {
		this.appInfoList = appInfoList;
	}
}
