/*
 * Sends a reporter submission identified by a fromUser string and maps the reply to 0 or 1. An
 * ApiException or code "0" returns 0 at once. After that, any code other than "1" also gives 0,
 * while "1" or no code gives 1.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.ReportRequest;
import com.welravia.network.response.ReportResponse;

/*
 * 
 * 记者上报
 */
public class ReportTask extends CommonAsyncTask{

	public ReportTask(AsyncUpdate asyncUpdate, Context mContext,int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params[0] is the fromUser String.
		String fromUser = (String) params[0];
		ReportRequest req=new ReportRequest();
		req.setFromUser(fromUser);
		ReportResponse response = null;
		try {
			response =	client.execute(req);
			if (response!=null&&response.getReturnCode()!=null) {
				if (response.getReturnCode().equals("0")) {
					return 0;
				}
				
			}
		}catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		// Example: code "1" returns 1; code "3" returns 0.
		return  (response!=null&&response.getReturnCode()!=null&&!response.getReturnCode().equals("1"))?0:1;
	}
    @Override
    protected void onPostExecute(Integer result) {
    	super.onPostExecute(result);
    }
	
	
	
	
}
