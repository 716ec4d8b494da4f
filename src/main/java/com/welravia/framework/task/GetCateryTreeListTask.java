/*
 * Fetches a category tree for a city, optionally narrowed by type, and exposes the categories
 * through getCategories. City and type come from setters rather than execute arguments. The city
 * defaults to 591, and the type is sent only when it is not null. Any exception returns 0;
 * otherwise 1 is returned, and the categories are replaced only when the return code is not "0".
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.domain.CategoryTable;
import com.welravia.network.request.GetCateryListTreeRequest;
import com.welravia.network.response.GetCateryListTreeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取分类树列表
 * 
 * 
 */
public class GetCateryTreeListTask extends CommonAsyncTask {

	private List<CategoryTable> categories = new ArrayList<CategoryTable>();

	public List<CategoryTable> getCategories() {
		return categories;
	}

	public void setCategories(List<CategoryTable> categories) {
		this.categories = categories;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public Long getCity() {
		return city;
	}

	public void setCity(Long city) {
		this.city = city;
	}

	public GetCateryTreeListTask(AsyncUpdate mAsyncUpdate, Context mContext,
			int mTaskID) {
		super(mAsyncUpdate, mContext, mTaskID);
	}

	private Long type = null;
	private Long city = 591L;

	@Override
	protected Integer doInBackground(Object... params) {

		GetCateryListTreeRequest request = new GetCateryListTreeRequest();
		request.setCity(city);
		if (type != null) {
			request.setType(type);
		}
		try {
			GetCateryListTreeResponse result = client.execute(request);
			
			System.out.println("result = " + result.getBody());
			
			
			if ((result != null) && (!result.getReturnCode().equals("0"))) {// 成功
				this.categories.clear();
				// References taken from an earlier getCategories call keep the cleared old list,
				// not this one.
				this.categories = result.getCategories();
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
