/*
 * Loads one page of ProductTable services for a category and city, sorted by a caller-chosen field
 * and direction. doInBackground maps six positional parameters onto the request and runs it
 * through the inherited client. On a non-empty page it replaces the contents of cur_servicesList
 * and stores the page, returning 1. An empty page or an ApiException returns 0. The accessors
 * getCur_bbsList and getBbs_page read and write these two fields.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ProductTable;
import com.welravia.network.request.GetServiceListPageRequest;
import com.welravia.network.response.GetServiceListPageResponse;

import java.util.ArrayList;
import java.util.List;

public class GetServiceListPageTask extends CommonAsyncTask {
	private List<ProductTable> cur_servicesList = new ArrayList<ProductTable>();
	private Page<ProductTable> services_page;

	public GetServiceListPageTask(AsyncUpdate asyncUpdate, Context context,
			int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// The parameters must be Long, Long, String, String, Integer, Integer in this order; a
		// wrong type throws ClassCastException and a shorter array throws
		// ArrayIndexOutOfBoundsException.
		Long categoryid = (Long) params[0];
		Long cityid = (Long) params[1];
		String orderField = (String) params[2];
		String orderDirection = (String) params[3];
		Integer numPerPage = (Integer) params[4];
		Integer pageNum = (Integer) params[5];
		GetServiceListPageRequest request = new GetServiceListPageRequest();
		request.setCategoryid(categoryid);
		request.setCityid(cityid);
		request.setOrderField(orderField);
		request.setOrderDirection(orderDirection);
		request.setNumPerPage(numPerPage);
		request.setPageNum(pageNum);
		GetServiceListPageResponse response;
		try {
			response = super.client.execute(request);
			// totalCount must be above zero; at 0 the task returns 0 and the list and page keep
			// their earlier values.
			if ((response.getPage() != null)
					&& (response.getPage().getTotalCount() > 0)) {
				// Clearing before addAll keeps only the newest page's rows, and the list object
				// stays the same one that getCur_bbsList returns.
				cur_servicesList.clear();
				if (response.getPage().getResult() != null) {
					cur_servicesList.addAll(response.getPage().getResult());
				}
				services_page = response.getPage();
			} else {
				return 0;
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	public List<ProductTable> getCur_bbsList() {
		return cur_servicesList;
	}

	public void setCur_bbsList(List<ProductTable> cur_servicesList) {
		this.cur_servicesList = cur_servicesList;
	}

	public Page<ProductTable> getBbs_page() {
		return services_page;
	}

	public void setBbs_page(Page<ProductTable> services_page) {
		this.services_page = services_page;
	}
}
