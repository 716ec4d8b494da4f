/*
 * Loads a category list in one of three modes chosen by flags set before running: convenience
 * categories for the saved city, subcategories under the category id held in Constant, or
 * top-level categories. Each mode builds its own request type but shares one response type. The
 * result is 1 only when the return code is exactly "1", and exceptions leave it at 0. isConvinence
 * takes precedence, so isSubCategory is ignored when both are true.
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

public class GetCategoryTask extends CommonAsyncTask {

	private boolean isSubCategory;
	private boolean isConvinence;
	private CategoryResponse categoryResponse;
	public GetCategoryTask(AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		Integer result = 0;
		FFCSRequest<CategoryResponse> req;
		if(isConvinence){
			req = new CategoryForConvinenceRequest();
			// Defaults to 591 when no city is saved, and a stored -1 is also replaced by 591. The
			// type id is then fixed at 1 and the parent id at 0.
			Long cityid = AppPreference.getLong("cityid", 591L);	
			if(cityid!=-1L)
				((CategoryForConvinenceRequest) req).setCityid(cityid);
			else {
				((CategoryForConvinenceRequest) req).setCityid(591L);
			}
			((CategoryForConvinenceRequest) req).setTypeid(1L);
			((CategoryForConvinenceRequest) req).setFcid(0L);
			Log.i("isConvinence","isConvinence");
		}else{
			Log.i("isConvinence","isSubCategory");
			req = new CategoryRequest();
			
			// Both branches use type id 2. They differ only in the parent id, which falls back to
			// 0 when Constant holds -1.
			if(isSubCategory){
				Long categoryId = Constant.getCategoryid();			
				((CategoryRequest) req).setTypeid(2L);
				if(categoryId!=-1L){	
					((CategoryRequest) req).setFcid(categoryId);
				}else{
					((CategoryRequest) req).setFcid(0L);
				}	
			}else{
				((CategoryRequest) req).setTypeid(2L);
				((CategoryRequest) req).setFcid(0L);
			}
		}
		
		try{    
			categoryResponse = client.execute(req);
			if (categoryResponse != null && categoryResponse.getReturnCode()!=null  && categoryResponse.getReturnCode().equals("1")) {
				result = 1;
			}else{
				result=0;
			}
		}catch (Exception e) {  
			e.printStackTrace();
		 }
		return result;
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
