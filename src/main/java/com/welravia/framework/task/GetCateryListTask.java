/*
 * Fetches categories filtered by type id, parent id and city id, which must be passed to execute
 * in that order as Long values. A response whose return code is not "0" replaces the categories
 * list with the server's list. Any exception returns 0, and every other outcome, including a "0"
 * code, returns 1.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.domain.CategoryTable;
import com.welravia.network.request.GetCateryListRequest;
import com.welravia.network.response.GetCateryListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取分类列表
 * 
 * 
 */
public class GetCateryListTask extends CommonAsyncTask {

	private List<CategoryTable> categories = new ArrayList<CategoryTable>();

	public List<CategoryTable> getCategories() {
		return categories;
	}

	public void setCategories(List<CategoryTable> categories) {
		this.categories = categories;
	}

	public GetCateryListTask(AsyncUpdate mAsyncUpdate, Context mContext,
			int mTaskID) {
		super(mAsyncUpdate, mContext, mTaskID);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		
		Long typeid = (Long) params[0];
		Long fcid = (Long) params[1];
		Long cityid = (Long) params[2];
		
		GetCateryListRequest request = new GetCateryListRequest();
		try {
			request.setTypeid(typeid);
			request.setFcid(fcid);
			request.setCityid(cityid);
			GetCateryListResponse result = client.execute(request);
			if( (result != null) && (!result.getReturnCode().equals("0")) ){//成功
				categories.clear();
				// After the old list is cleared, the field points at the response's list, so
				// callers must call getCategories again rather than keep an earlier reference.
				categories = result.getCategories();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		
		return 1;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		result.intValue();
		super.onPostExecute(result);
	}

}
