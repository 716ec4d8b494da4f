/*
 * Holds the whole area list as a plain List of AreaInfo rather than a Page, so no paging state
 * travels with it; the list is null until set.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.AreaInfo;

import java.util.List;

/**
 * 区域列表，每项是一个区域及其商圈（不分页）。
 */
public class AreaCfgTablePageResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private List<AreaInfo> areaInfo;

	public List<AreaInfo> getAreaInfo() {
		return areaInfo;
	}

	public void setAreaInfo(List<AreaInfo> areaInfo) {
		this.areaInfo = areaInfo;
	}
}
