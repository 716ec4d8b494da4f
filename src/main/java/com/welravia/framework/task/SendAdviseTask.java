/*
 * Submits feedback made of a name, mobile number and details text, and reports 0 or 1. An
 * ApiException or code "0" returns 0 early. The final check returns 0 for any other code except
 * "1", and returns 1 for "1" or a missing code.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.SendAdviseRequest;
import com.welravia.network.response.SendAdviseResponse;

/*
 * 
 * 提交意见
 */
public class SendAdviseTask extends CommonAsyncTask{

	public SendAdviseTask(AsyncUpdate asyncUpdate, Context mContext,int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params are three Strings: name, mobile, then details.
		String name = (String) params[0];
		String mobile = (String) params[1];
		String details= (String) params[2];
		SendAdviseRequest req=new SendAdviseRequest();
		SendAdviseResponse response = null;
		req.setName(name);
		req.setMobile(mobile);
		req.setDetails(details);
		try {
			response = client.execute(req);
			if (response!=null&&response.getReturnCode()!=null) {
				// "0" is tested here only to return early; the final expression would map it to 0
				// as well.
				if (response.getReturnCode().equals("0")) {
					return 0;
				}
			}
			
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		return  (response!=null&&response.getReturnCode()!=null&&!response.getReturnCode().equals("1"))?0:1;
	}
    @Override
    protected void onPostExecute(Integer result) {
    	super.onPostExecute(result);
    }
	
}
