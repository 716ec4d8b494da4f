/*
 * Pairs a url string with one ProductTable, the element type GetServiceListPageResponse pages
 * over; the two fields are set separately and either may be null.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.ProductTable;

/**
 * 服务详情：页面地址和产品。
 */
public class GetServiceDetailResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private String url;
	private ProductTable product;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ProductTable getProduct() {
		return product;
	}

	public void setProduct(ProductTable product) {
		this.product = product;
	}
}
