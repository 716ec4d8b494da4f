/*
 * Requests the page of listings given by params[0], ten per page, and on success loads it into the
 * list and page state inherited from GetSearchedContenttablePageTask.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.ContentTablePageRequest;
import com.welravia.network.response.ContentTablePageResponse;

/**
 * 猜你喜欢：按页取商家列表。列表和分页的取法同 GetSearchedContenttablePageTask，
 * 只是不带搜索词。参数：Integer 页码。
 */
public class CaiNiXiHuanTableTask extends GetSearchedContenttablePageTask {

	private static final int NUM_PER_PAGE = 10;

	/**
	 * Kept even when the page is rejected, so getResponse shows what came back; null if execute
	 * threw.
	 */
	private ContentTablePageResponse response;

	public CaiNiXiHuanTableTask(AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		Integer pageNum = (Integer) params[0];
		ContentTablePageRequest request = new ContentTablePageRequest();
		request.setPageNum(pageNum);
		request.setNumPerPage(NUM_PER_PAGE);
		try {
			response = client.execute(request);
			// 没有分页或总数为0时返回0，保留原来的列表
			if (response != null && response.getPage() != null
					&& response.getPage().getTotalCount() > 0) {
				// The list is cleared before adding, so it holds only this page: page 2 replaces
				// page 1's ten items instead of appending to them.
				getCur_servicesList().clear();
				getCur_servicesList().addAll(response.getPage().getResult());
				setServices_page(response.getPage());
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	public ContentTablePageResponse getResponse() {
		return response;
	}
}
