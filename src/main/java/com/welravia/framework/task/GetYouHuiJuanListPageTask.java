/*
 * Loads one page of CouponTable entries for a customer id and a model value. doInBackground maps
 * four positional parameters onto the request and runs it through the inherited client. On a
 * non-empty page it refills cur_servicesList and stores services_page, returning 1. An empty page
 * or an ApiException returns 0.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.CouponTable;
import com.welravia.network.request.GetYouHuiJuanListPageRequest;
import com.welravia.network.response.GetYouHuiJuanListPageResponse;

import java.util.ArrayList;
import java.util.List;

public class GetYouHuiJuanListPageTask extends CommonAsyncTask {
	private List<CouponTable> cur_servicesList = new ArrayList<CouponTable>();
	private Page<CouponTable> services_page;

	public GetYouHuiJuanListPageTask(AsyncUpdate asyncUpdate, Context context,
			int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// The parameters must be Long, Long, Integer, Integer in this order; a wrong type throws
		// ClassCastException and a shorter array throws ArrayIndexOutOfBoundsException.
		Long custid = (Long) params[0];
		Long model = (Long) params[1];
		Integer numPerPage = (Integer) params[2];
		Integer pageNum = (Integer) params[3];
		GetYouHuiJuanListPageRequest request = new GetYouHuiJuanListPageRequest();
		request.setCustid(custid);
		request.setModel(model);
		request.setNumPerPage(numPerPage);
		request.setPageNum(pageNum);
		GetYouHuiJuanListPageResponse response;
		try {
			response = super.client.execute(request);
			// A totalCount of 0 gives result 0 and keeps the earlier list and page. A positive
			// count clears the list first, so it holds only the latest page.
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

	/**
	 * Despite its name, returns the coupon list that doInBackground clears and refills, so the
	 * caller holds a list that later runs change in place.
	 */
	public List<CouponTable> getCur_bbsList() {
		return cur_servicesList;
	}

	public void setCur_bbsList(List<CouponTable> cur_servicesList) {
		this.cur_servicesList = cur_servicesList;
	}

	public Page<CouponTable> getBbs_page() {
		return services_page;
	}

	public void setBbs_page(Page<CouponTable> services_page) {
		this.services_page = services_page;
	}
}
