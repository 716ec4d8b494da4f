/*
 * Loads one page of ContentTable rows for a coupon id. The request combines three positional
 * parameters with the longitude and latitude set on the task beforehand and a city id read from
 * AppPreference. On a non-empty page the task refills cur_UsedList, stores usedlist_page and
 * returns 1. An empty page or an ApiException returns 0.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.request.GetUsedListPageRequest;
import com.welravia.network.response.GetUsedListPageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.ArrayList;
import java.util.List;

public class GetUsedListPageTask extends CommonAsyncTask {
	private List<ContentTable> cur_UsedList = new ArrayList<ContentTable>();
	private Page<ContentTable> usedlist_page;
	/**
	 * Read only inside doInBackground, so setLongitude and setLatitude must be called before the
	 * task runs; otherwise the request carries null coordinates.
	 */
	private String longitude;
	private String latitude;

	public GetUsedListPageTask(AsyncUpdate asyncUpdate, Context context,
			int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// The parameters must be Long, Integer, Integer in this order.
		Long couponId = (Long) params[0];
		Integer numPerPage = (Integer) params[1];
		Integer pageNum = (Integer) params[2];
		GetUsedListPageRequest request = new GetUsedListPageRequest();
		request.setCouponId(couponId);
		request.setNumPerPage(numPerPage);
		request.setPageNum(pageNum);
		request.setLongitude(longitude);
		request.setLatitude(latitude);
		// Reads the stored "cityid" with 591 as the default argument. A stored 0 leaves the
		// request's city id unset instead of sending 0.
		Long cityid = AppPreference.getLong("cityid", 591L);
		if (cityid != 0)
			request.setCityid(cityid);
		GetUsedListPageResponse response;
		try {
			response = super.client.execute(request);
			// A totalCount of 0 gives result 0 and keeps the previous list and page; a positive
			// count clears the list before adding, so only the latest page remains.
			if ((response.getPage() != null)
					&& (response.getPage().getTotalCount() > 0)) {
				cur_UsedList.clear();
				if (response.getPage().getResult() != null) {
					cur_UsedList.addAll(response.getPage().getResult());
				}
				usedlist_page = response.getPage();
			} else {
				return 0;
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	public List<ContentTable> getCur_UsedList() {
		return cur_UsedList;
	}

	public void setCur_UsedList(List<ContentTable> cur_UsedList) {
		this.cur_UsedList = cur_UsedList;
	}

	public Page<ContentTable> getUsedlist_page() {
		return usedlist_page;
	}

	public void setUsedlist_page(Page<ContentTable> usedlist_page) {
		this.usedlist_page = usedlist_page;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

}
