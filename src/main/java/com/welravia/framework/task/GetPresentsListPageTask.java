/*
 * Fetches the first page of present-package records using fixed query values, and keeps the items
 * and page for the caller; params are ignored. The step returns 1 when the page reports a positive
 * total count. It returns 0 when the page is missing, the count is zero or below, or an
 * ApiException is thrown, leaving earlier data untouched.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ReportTable;
import com.welravia.network.request.GetPresentsListPageRequest;
import com.welravia.network.response.GetPresentsListPageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名： GetPresentsListPageTask </br>
 * 描述：赠频包信息
 * 
 */
public class GetPresentsListPageTask extends CommonAsyncTask {
	// 返回的数据集合
	private List<ReportTable> cur_servicesList = new ArrayList<ReportTable>();
	// 返回对象
	private Page<ReportTable> services_page;

	public GetPresentsListPageTask(AsyncUpdate asyncUpdate, Context context,
			int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	protected Integer doInBackground(Object... params) {

		GetPresentsListPageRequest request = new GetPresentsListPageRequest();
		// Status 1, page 1 and 50 per page are hard-coded, so this task never requests records
		// beyond the first 50.
		request.setStatus(1L);
		request.setNumPerPage(50);
		request.setPageNum(1);
		try {
			GetPresentsListPageResponse response = client.execute(request);

			if (response.getPage() == null
					|| response.getPage().getTotalCount() <= 0) {
				return 0;
			}
			cur_servicesList.clear();
			if (response.getPage().getResult() != null) {
				cur_servicesList.addAll(response.getPage().getResult());
			}
			services_page = response.getPage();
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	public List<ReportTable> getCur_bbsList() {
		return cur_servicesList;
	}

	public void setCur_bbsList(List<ReportTable> cur_servicesList) {
		this.cur_servicesList = cur_servicesList;
	}

	public Page<ReportTable> getBbs_page() {
		return services_page;
	}

	public void setBbs_page(Page<ReportTable> services_page) {
		this.services_page = services_page;
	}

}
