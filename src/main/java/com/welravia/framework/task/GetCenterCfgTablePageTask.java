/*
 * Fetches a page of center configuration entries for the saved city, sorted by weight ascending.
 * The caller sets the page size and page number beforehand. The result is 1 only when the return
 * code is exactly "1", exceptions leave it at 0, and the response is kept for getResponse.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.CenterCfgTablePageRequest;
import com.welravia.network.response.CenterCfgTablePageResponse;
import com.welravia.quarterhour.util.AppPreference;

public class GetCenterCfgTablePageTask extends CommonAsyncTask{  
	
	private CenterCfgTablePageResponse response;
	/**
	 * Both paging fields default to 0 when their setters are not called, and are sent as they are.
	 */
	private int pageSize;
	private int numPage;
	
	public GetCenterCfgTablePageTask(AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}
	
	@Override
	protected Integer doInBackground(Object... params) {
		Integer result = 0;
		// Defaults to 591 when unset; a saved 0 leaves the city out of the request.
		Long cityid  = AppPreference.getLong("cityid", 591L);	
		CenterCfgTablePageRequest req = new CenterCfgTablePageRequest();
		req.setOrderField("weight");
		req.setOrderDirection("ASC");
		req.setNumPerPage(pageSize);
		req.setPageNum(numPage);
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

	public CenterCfgTablePageResponse getResponse() {
		return response;
	}

	public void setResponse(CenterCfgTablePageResponse response) {
		this.response = response;
	}

	public int getNumPage() {
		return numPage;
	}

	public void setNumPage(int numPage) {
		this.numPage = numPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}	
}
