/*
 * Fetches area configuration for the city id saved in app preferences and keeps the response for
 * getResponse. The result is 1 only when the return code is exactly "1", and any exception leaves
 * it at 0.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.AreaCfgTablePageRequest;
import com.welravia.network.response.AreaCfgTablePageResponse;
import com.welravia.quarterhour.util.AppPreference;

public class GetAreaCfgTablePageTask extends CommonAsyncTask{
	
	private AreaCfgTablePageResponse response;
	
	public GetAreaCfgTablePageTask(AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}
	
	@Override
	protected Integer doInBackground(Object... params) {
		Integer result = 0;
		AreaCfgTablePageRequest req = new AreaCfgTablePageRequest();
		// Falls back to 591 when no city id is saved; a stored value of 0 leaves the request
		// without a city id.
		Long cityid = AppPreference.getLong("cityid", 591L);	
		if(cityid!=0){
			req.setCityid(cityid);
		}
		try{  
			response = client.execute(req);
			if (response != null && response.getReturnCode()!=null  &&response.getReturnCode().equals("1")) {
				result = 1;
			}else{
				result=0;
			}
		}catch (Exception e) {  
			e.printStackTrace();
		 }
		return result;
	}

	public AreaCfgTablePageResponse getResponse() {
		return response;
	}

	public void setResponse(AreaCfgTablePageResponse response) {
		this.response = response;
	}		
}
