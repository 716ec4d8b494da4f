/*
 * Wraps one AdvertInfo object from a server reply; the getter returns exactly the reference last
 * passed to the setter, or null.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.AdvertInfo;

/**
 * 广告详情。
 */
public class AdvertDetailResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private AdvertInfo advertInfo;

	public AdvertInfo getAdvertInfo() {
		return advertInfo;
	}

	public void setAdvertInfo(AdvertInfo advertInfo) {
		this.advertInfo = advertInfo;
	}
}
