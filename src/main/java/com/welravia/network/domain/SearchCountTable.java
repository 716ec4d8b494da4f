/*
 * Serializable wrapper for a single search keyword string, stored and returned unchanged by its
 * two accessors.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * 热门搜索词
 */
public class SearchCountTable implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;
	private String keyvalue;

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
}
