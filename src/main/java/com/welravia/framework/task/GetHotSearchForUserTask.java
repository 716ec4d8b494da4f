/*
 * Fetches the hot-search list through the inherited client with a request that takes no
 * parameters, and keeps the returned page and its items on the task for the caller to read
 * afterwards. The step returns 1 when the page reports a positive total count. It returns 0 when
 * the page is missing, the count is zero or below, or the call throws an ApiException. On a 0
 * result the previous list and page are left as they were.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.SearchCountTable;
import com.welravia.network.request.GetHotSearchForUserRequest;
import com.welravia.network.response.GetHotSearchResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名： GetHotSearchForUserTask </br>
 * 描述：查询热门搜索（保存个人搜索记录，上传用户搜索关键字和搜索频率，用于统计 ）
 * 
 */
public class GetHotSearchForUserTask extends CommonAsyncTask {
	// 返回的数据集合
	private List<SearchCountTable> cur_servicesList = new ArrayList<SearchCountTable>();
	// 返回对象
	private Page<SearchCountTable> services_page;

	public GetHotSearchForUserTask(AsyncUpdate asyncUpdate, Context context,
			int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	protected Integer doInBackground(Object... params) {

		GetHotSearchForUserRequest request = new GetHotSearchForUserRequest();
		try {
			GetHotSearchResponse response = client.execute(request);

			if (response.getPage() == null
					|| response.getPage().getTotalCount() <= 0) {
				return 0;
			}
			// The list is refilled in place rather than replaced, so a list already handed out by
			// the getter sees the new items. A null result leaves it empty but still returns 1.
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
