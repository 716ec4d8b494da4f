/*
 * Runs one paged search for ContentTable rows by city and alias on the background thread and keeps
 * the result for callers to read after the task ends. doInBackground builds the request from its
 * positional parameters and executes it through the inherited client. On a non-empty page it
 * refills cur_servicesList and stores the page. The Integer result is 1 on success and 0 for an
 * empty page or an ApiException.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.request.GetSearchedContenttableRequest;
import com.welravia.network.response.GetSearchedContentableResponse;

import java.util.ArrayList;
import java.util.List;

public class GetSearchedContenttablePageTask extends CommonAsyncTask {
	/**
	 * Reused across runs: each success clears it and then adds the new rows, so it holds only the
	 * latest page and never an accumulation of earlier pages.
	 */
	private List<ContentTable> cur_servicesList = new ArrayList<ContentTable>();
	private Page<ContentTable> services_page;

	public GetSearchedContenttablePageTask(AsyncUpdate asyncUpdate,
			Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// The parameters must arrive as Long, String, Integer, Integer in this order; a wrong type
		// throws ClassCastException and a shorter array throws ArrayIndexOutOfBoundsException.
		Long cityid = (Long) params[0];
		String alias = (String) params[1];
		Integer numPerPage = (Integer) params[2];
		Integer pageNum = (Integer) params[3];
		GetSearchedContenttableRequest request = new GetSearchedContenttableRequest();
		request.setCityid(cityid);
		request.setAlias(alias);
		request.setNumPerPage(numPerPage);
		request.setPageNum(pageNum);
		GetSearchedContentableResponse response;
		try {
			response = super.client.execute(request);
			// A totalCount of 0 counts as failure: the result is 0 and both fields keep their
			// earlier values, which on a first run are an empty list and a null page.
			if ((response.getPage() != null)
					&& (response.getPage().getTotalCount() > 0)) {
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

	public List<ContentTable> getCur_servicesList() {
		return cur_servicesList;
	}

	/**
	 * The list given here becomes the one that the next successful run clears and refills, so the
	 * caller's list object is changed in place.
	 */
	public void setCur_servicesList(List<ContentTable> cur_servicesList) {
		this.cur_servicesList = cur_servicesList;
	}

	public Page<ContentTable> getServices_page() {
		return services_page;
	}

	public void setServices_page(Page<ContentTable> services_page) {
		this.services_page = services_page;
	}
}
