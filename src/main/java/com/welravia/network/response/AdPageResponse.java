/*
 * Holds one page of Advert results from an API call in its Page field, on top of what FFCSResponse
 * provides.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.Advert;

/**
 * 广告分页结果。
 */
public class AdPageResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Page<Advert> page;

	public Page<Advert> getPage() {
		return page;
	}

	public void setPage(Page<Advert> page) {
		this.page = page;
	}
}
