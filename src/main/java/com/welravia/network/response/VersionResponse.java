/*
 * Carries the inherited response status plus one VersionTable, kept in a private field with a
 * plain getter and setter.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.VersionTable;

/**
 * 最新版本信息。
 */
public class VersionResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setVersion is called, so readers must check before use.
	 */
	private VersionTable version;

	public VersionTable getVersion() {
		return version;
	}

	public void setVersion(VersionTable version) {
		this.version = version;
	}
}
