/*
 * Carries a List of AreaCfgTable entries, unlike AreaCfgTablePageResponse, which lists AreaInfo;
 * the setter keeps the given list reference, so the list is null until set.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.AreaCfgTable;

import java.util.List;

/**
 * 城市（区域）列表。
 */
public class GetCityListTaskResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private List<AreaCfgTable> areaCfgTables;

	public List<AreaCfgTable> getAreaCfgTables() {
		return areaCfgTables;
	}

	public void setAreaCfgTables(List<AreaCfgTable> areaCfgTables) {
		this.areaCfgTables = areaCfgTables;
	}
}
