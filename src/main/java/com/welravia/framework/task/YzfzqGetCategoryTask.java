/*
 * Fetches a category list from the server. The isConvinence flag chooses between a
 * CategoryForConvinenceRequest and a CategoryRequest, and for the latter isSubCategory chooses how
 * fcid is filled. doInBackground reads both flags and ignores params, so the flags must be set
 * through their setters before the task runs. The reply is kept in categoryResponse for
 * getCategoryResponse, and the result is 1 only for return code "1".
 */
package com.welravia.framework.task;

import android.content.Context;
import android.util.Log;

import com.welravia.android.api.FFCSRequest;
import com.welravia.network.request.CategoryForConvinenceRequest;
import com.welravia.network.request.CategoryRequest;
import com.welravia.network.response.CategoryResponse;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Constant;

/**
 * 获取一站式分类列表
 * 
 */
public class YzfzqGetCategoryTask extends CommonAsyncTask {
	/** 分级分类的判断变量 */
	private boolean isSubCategory;
	/** 是否获取便民服务的分类列表 **/
	private boolean isConvinence;

	/**
	 * constructor 。
	 * 
	 * @param asyncUpdate
	 *            update接口，该接口中可以处理更新UI的操作
	 * @param context
	 *            上下文
	 */
	public YzfzqGetCategoryTask(AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	private CategoryResponse categoryResponse;

	@Override
	protected Integer doInBackground(Object... params) {
		// Both request kinds go through this one type, so every branch reaches the same execute
		// call.
		FFCSRequest<CategoryResponse> req;
		if (isConvinence) {
			req = new CategoryForConvinenceRequest();
			// 591 is passed as the default to the preference lookup, and a stored -1 is replaced
			// by 591 too, so this request always carries a city id. typeid 1 and fcid 0 are fixed
			// here, while the other branch always uses typeid 2.
			Long cityid = AppPreference.getLong("cityid", 591L);
			if (cityid != -1) {
				((CategoryForConvinenceRequest) req).setCityid(cityid);
			} else {
				((CategoryForConvinenceRequest) req).setCityid(591L);
			}
			((CategoryForConvinenceRequest) req).setTypeid(1L);
			((CategoryForConvinenceRequest) req).setFcid(0L);
			Log.i("isConvinence", "isConvinence");
		} else {
			Log.i("isConvinence", "isSubCategory");
			req = new CategoryRequest();
			if (isSubCategory) {
				// A category id of -1 is sent as a null fcid, which makes the request identical to
				// the non-sub branch. Any other id is sent as fcid, and typeid is 2 in both cases.
				Long categoryid = Constant.getCategoryid();
				((CategoryRequest) req).setTypeid(2L);
				if (categoryid != -1) {
					((CategoryRequest) req).setFcid(categoryid);
				} else {
					((CategoryRequest) req).setFcid(null);
				}
			} else {
				((CategoryRequest) req).setTypeid(2L);
				((CategoryRequest) req).setFcid(null);
			}
		}

		try {
			categoryResponse = client.execute(req);
			if (categoryResponse != null && categoryResponse.getReturnCode() != null && categoryResponse.getReturnCode().equals("1")) {
				return 1;
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	public CategoryResponse getCategoryResponse() {
		return categoryResponse;
	}

	public void setCategoryResponse(CategoryResponse categoryResponse) {
		this.categoryResponse = categoryResponse;
	}

	public boolean isSubCategory() {
		return isSubCategory;
	}

	public void setSubCategory(boolean isSubCategory) {
		this.isSubCategory = isSubCategory;
	}

	public boolean isConvinence() {
		return isConvinence;
	}

	public void setConvinence(boolean isConvinence) {
		this.isConvinence = isConvinence;
	}

}
