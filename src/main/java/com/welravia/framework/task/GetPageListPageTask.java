/*
 * Loads one page of products in a category and city, sorted by a field and direction, and keeps
 * both the items and the page on the task. Params are cast in this order: categoryid and cityid as
 * Long, orderField and orderDirection as String, numPerPage and pageNum as Integer. A page with a
 * positive total count gives 1. A missing page, a count of zero or below, or an ApiException gives
 * 0 and leaves the earlier list and page in place.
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

/**
 * 类名： GetPageListPageTask </br>
 * 描述：分类列表(分页)
 * 
 */
public class GetPageListPageTask extends CommonAsyncTask {
	// 返回的数据集合
	private List<ProductTable> cur_servicesList = new ArrayList<ProductTable>();
	// 返回对象
	private Page<ProductTable> services_page;

	public GetPageListPageTask(AsyncUpdate asyncUpdate, Context context,
			int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	protected Integer doInBackground(Object... params) {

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

		try {
			GetServiceListPageResponse response = client.execute(request);

			if (response.getPage() == null
					|| response.getPage().getTotalCount() <= 0) {
				return 0;
			}
			cur_servicesList.clear();
			// The list is cleared before this check. A page with a positive count but no result
			// list therefore ends with an empty list and a result of 1.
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

	public List<ProductTable> getCur_bbsList() {
		return cur_servicesList;
	}

	/**
	 * Replaces the list object, so later successful runs clear and refill whichever list was set
	 * here.
	 */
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
