/*
 * Groups one IdName as name with a list of IdName entries. Both stay null until set.
 */
package com.welravia.network.domain;

import java.util.List;

/**
 * 小区
 * 
 */
public class Community {
	private IdName name;
	private List<IdName> communities;

	public IdName getName() {
		return name;
	}

	public void setName(IdName name) {
		this.name = name;
	}

	public List<IdName> getCommunities() {
		return communities;
	}

	public void setCommunities(List<IdName> communities) {
		this.communities = communities;
	}

}
