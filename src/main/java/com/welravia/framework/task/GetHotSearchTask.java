/*
 * Asks the server for the hot-search list with a request that takes no parameters, and stores the
 * returned page and its items on the task. Success is 1 and needs a page whose total count is
 * above zero. A missing page, a count of zero or below, or an ApiException gives 0 and leaves the
 * earlier list and page untouched.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.SearchCountTable;
import com.welravia.network.request.GetHotSearchRequest;
import com.welravia.network.response.GetHotSearchResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名： GetHotSearchTask </br>
 * 描述：查询热门搜索
 * 
 */
public class GetHotSearchTask extends CommonAsyncTask {
	// 返回的数据集合
	private List<SearchCountTable> cur_servicesList = new ArrayList<SearchCountTable>();
	// 返回对象
	private Page<SearchCountTable> services_page;

	public GetHotSearchTask(AsyncUpdate asyncUpdate, Context context,
			int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	protected Integer doInBackground(Object... params) {


		GetHotSearchRequest request = new GetHotSearchRequest();
		
		try {
			GetHotSearchResponse response = client.execute(request);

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

	public List<SearchCountTable> getCur_bbsList() {
		return cur_servicesList;
	}

	/**
	 * Swaps in a caller's list, so later successful runs clear and refill that list object instead
	 * of the initial one.
	 */
	public void setCur_bbsList(List<SearchCountTable> cur_servicesList) {
		this.cur_servicesList = cur_servicesList;
	}

	public Page<SearchCountTable> getBbs_page() {
		return services_page;
	}

	public void setBbs_page(Page<SearchCountTable> services_page) {
		this.services_page = services_page;
	}

}
