/*
 * Requests one page of adverts and activities of a given type, ten per page, with an optional sort
 * field and direction. Callers set pageNum, type and the ordering fields before running. The
 * result is 1 only when the return code is exactly "1", and the raw response is kept for
 * getResponse.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.AdPageRequest;
import com.welravia.network.response.AdPageResponse;

/**
 * 获取广告和活动
 * 
 * 
 */

public class GetAdTask extends CommonAsyncTask{
	private int pageNum;

	private String orderField;

	private String orderDirection;

	private int type;
	
	private AdPageResponse response;

	public GetAdTask(
			AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer  doInBackground(Object... params) {
		Integer result = 0;
		AdPageRequest req = new AdPageRequest();
		// Null and empty strings are both skipped, so the request carries no ordering unless a
		// non-empty value was set.
		if (orderField!=null && !orderField.equals("")) {
			req.setOrderField(orderField);
		}
		if (orderDirection!=null && !orderDirection.equals("")) {
			req.setOrderDirection(orderDirection);
		}
		req.setPageNum(getPageNum());
		req.setType(type);
		req.setNumPerPage(10);
		try {
			response = client.execute(req);
			if (response != null && response.getReturnCode() != null
					&& response.getReturnCode().equals("1")) {
				result = 1;
			} else {
				result = 0;
			}
		} catch (Exception e) {
			// An exception leaves the result at 0 and leaves response as it was before the call.
			e.printStackTrace();
		}
		return result;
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
	
}
