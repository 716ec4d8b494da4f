/*
 * Loads one page of ContentReportTable rows for a content id. doInBackground builds the request
 * from three positional parameters and runs it through the inherited client. On a non-empty page
 * it refills cur_servicesList and stores services_page, returning 1. An empty page or an
 * ApiException returns 0.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ContentReportTable;
import com.welravia.network.request.GetYhdpPageRequest;
import com.welravia.network.response.GetYhdpPageResponse;

import java.util.ArrayList;
import java.util.List;

public class GetYhdpPageTask extends CommonAsyncTask {
	private List<ContentReportTable> cur_servicesList = new ArrayList<ContentReportTable>();
	private Page<ContentReportTable> services_page;

	public GetYhdpPageTask(AsyncUpdate asyncUpdate, Context context,
			int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// The parameters must be Long, Integer, Integer in this order; a wrong type throws
		// ClassCastException and a shorter array throws ArrayIndexOutOfBoundsException.
		Long contentid = (Long) params[0];
		Integer numPerPage = (Integer) params[1];
		Integer pageNum = (Integer) params[2];
		GetYhdpPageRequest request = new GetYhdpPageRequest();
		request.setContentid(contentid);
		request.setNumPerPage(numPerPage);
		request.setPageNum(pageNum);
		GetYhdpPageResponse response;
		try {
			response = super.client.execute(request);
			// totalCount must be above zero. At 0 the result is 0 and both fields keep their
			// earlier values, an empty list and a null page on a first run.
			if ((response.getPage() != null)
					&& (response.getPage().getTotalCount() > 0)) {
				// Clearing before addAll means the list holds only this page, and the object stays
				// the one returned by getCur_servicesList.
				cur_servicesList.clear();
				if (response.getPage() != null) {
					if (response.getPage().getResult() != null)
						cur_servicesList.addAll(response.getPage().getResult());
					services_page = response.getPage();
				}

			} else {
				return 0;
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	public List<ContentReportTable> getCur_servicesList() {
		return cur_servicesList;
	}

	public void setCur_servicesList(List<ContentReportTable> cur_servicesList) {
		this.cur_servicesList = cur_servicesList;
	}

	public Page<ContentReportTable> getServices_page() {
		return services_page;
	}

	public void setServices_page(Page<ContentReportTable> services_page) {
		this.services_page = services_page;
	}
}
