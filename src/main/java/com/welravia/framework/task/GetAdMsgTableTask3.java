/*
 * Fetches one page of activity-message records, five per page, and copies that page's items into a
 * list that callers read after the task finishes. Success depends on the page, not on a return
 * code: a missing response, a missing page, a total count of zero or less, or any exception all
 * yield 0. On success both the list and the stored page are replaced, so each run shows only the
 * latest page.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.GetAdMsgTableRequest;
import com.welravia.network.response.GetAdMsgTableResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取活动信息
 * 
 * 
 */

public class GetAdMsgTableTask3 extends CommonAsyncTask{
	private int pageNum;

	private GetAdMsgTableResponse response;
	
	/**
	 * Cleared and refilled in place on success, so a reference already taken from the getter sees
	 * the new items.
	 */
	private List<com.welravia.network.domain.AdMsgTable> cur_servicesList = new ArrayList<com.welravia.network.domain.AdMsgTable>();
		
	private com.welravia.android.api.domain.Page<com.welravia.network.domain.AdMsgTable> services_page;

	public GetAdMsgTableTask3(
			AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer  doInBackground(Object... params) {
		GetAdMsgTableRequest req = new GetAdMsgTableRequest();
		req.setPageNum(getPageNum());
		req.setNumPerPage(5);
		try {
			response = client.execute(req);
			if (response==null || response.getPage()==null ||response.getPage().getTotalCount()<=0) {
				return 0;
			} else {
				cur_servicesList.clear();
				cur_servicesList.addAll(response.getPage().getResult());
				// Kept so callers can read paging data such as the total count alongside the
				// items.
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

	public GetAdMsgTableResponse getResponse() {
		return response;
	}

	public void setResponse(GetAdMsgTableResponse response) {
		this.response = response;
	}

	public List<com.welravia.network.domain.AdMsgTable> getCur_servicesList() {
		return cur_servicesList;
	}

	public void setCur_servicesList(
			List<com.welravia.network.domain.AdMsgTable> cur_servicesList) {
		this.cur_servicesList = cur_servicesList;
	}

	public com.welravia.android.api.domain.Page<com.welravia.network.domain.AdMsgTable> getServices_page() {
		return services_page;
	}

	public void setServices_page(
			com.welravia.android.api.domain.Page<com.welravia.network.domain.AdMsgTable> services_page) {
		this.services_page = services_page;
	}

}
