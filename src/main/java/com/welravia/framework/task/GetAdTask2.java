/*
 * Requests one page of adverts of a given type, five per page with optional ordering, and copies
 * that page's items into a reused list for the caller. Success depends on the page: a null
 * response, a null page, a total count of zero or less, or any exception gives 0. Otherwise the
 * list is refilled, the page is stored and 1 is returned. Callers set pageNum, type, orderField
 * and orderDirection before running, then read getCur_servicesList and getServices_page.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.AdPageRequest;
import com.welravia.network.response.AdPageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取广告和活动
 * 
 * 
 */

public class GetAdTask2 extends CommonAsyncTask{
	private int pageNum;

	private String orderField;

	private String orderDirection;

	private int type;
	
	private AdPageResponse response;
	
	private List<com.welravia.network.domain.Advert> cur_servicesList = new ArrayList<com.welravia.network.domain.Advert>();
	
	private com.welravia.android.api.domain.Page<com.welravia.network.domain.Advert> services_page;

	public GetAdTask2(
			AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer  doInBackground(Object... params) {
		AdPageRequest req = new AdPageRequest();
		// Only non-empty strings are sent; null or "" leaves the request's ordering unset.
		if (orderField!=null && !orderField.equals("")) {
			req.setOrderField(orderField);
		}
		if (orderDirection!=null && !orderDirection.equals("")) {
			req.setOrderDirection(orderDirection);
		}
		req.setPageNum(getPageNum());
		req.setType(type);
		req.setNumPerPage(5);
		try {
			response = client.execute(req);
			if (response==null || response.getPage()==null ||response.getPage().getTotalCount()<=0) {
				return 0;
			} else {
				// Cleared and refilled in place rather than replaced, so a list reference a caller
				// already holds reflects this page. setCur_servicesList swaps in a different list,
				// which later runs then fill.
				cur_servicesList.clear();
				cur_servicesList.addAll(response.getPage().getResult());
				services_page = response.getPage();
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public String getOrderField() {
		return orderField;
	}

	public void setOrderField(String orderField) {
		this.orderField = orderField;
	}

	public String getOrderDirection() {
		return orderDirection;
	}

	public void setOrderDirection(String orderDirection) {
		this.orderDirection = orderDirection;
	}

	public AdPageResponse getResponse() {
		return response;
	}

	public void setResponse(AdPageResponse response) {
		this.response = response;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<com.welravia.network.domain.Advert> getCur_servicesList() {
		return cur_servicesList;
	}

	public void setCur_servicesList(List<com.welravia.network.domain.Advert> cur_servicesList) {
		this.cur_servicesList = cur_servicesList;
	}

	public com.welravia.android.api.domain.Page<com.welravia.network.domain.Advert> getServices_page() {
		return services_page;
	}

	public void setServices_page(
			com.welravia.android.api.domain.Page<com.welravia.network.domain.Advert> services_page) {
		this.services_page = services_page;
	}
}
