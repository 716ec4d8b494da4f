/*
 * Pairs one area record with a list of center records. Both are plain references that stay null
 * until set, and the setter stores the very list that the getter later returns.
 */
package com.welravia.network.domain;

import java.util.List;

public class AreaInfo {
	private AreaCfgTable areacfgtable;
	private List<CenterCfgTable> centercfgtables;

	public List<CenterCfgTable> getCentercfgtables() {
		return centercfgtables;
	}

	public void setCentercfgtables(List<CenterCfgTable> centercfgtables) {
		this.centercfgtables = centercfgtables;
	}

	public AreaCfgTable getAreacfgtable() {
		return areacfgtable;
	}

	public void setAreacfgtable(AreaCfgTable areacfgtable) {
		this.areacfgtable = areacfgtable;
	}
	
}
