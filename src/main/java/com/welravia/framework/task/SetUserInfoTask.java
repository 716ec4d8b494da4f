/*
 * Updates a customer's bound number and password by customer id, and returns 1 or 0 from the
 * reply.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.SetUserInfoRequest;
import com.welravia.network.response.SetUserInfoResponse;

/*
 * 设置用户信息
 */
public class SetUserInfoTask extends CommonAsyncTask{
	public SetUserInfoTask(AsyncUpdate asyncUpdate, Context mContext,int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}
	
	@Override
	protected Integer doInBackground(Object... params) {
		// params are the customer id (Long), then the bound number and the password (both String).
		Long custid = (Long) params[0];
		String bandisdn= (String) params[1];
		String passwd = (String) params[2];
		SetUserInfoRequest req=new SetUserInfoRequest();
		SetUserInfoResponse response=null;
		req.setCustid(custid);
		req.setBandisdn(bandisdn);
		req.setPasswd(passwd);
		try {
			response = client.execute(req);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		// The result is 1 only for a response whose code is "1" or null; a null response after an
		// ApiException gives 0, and so does code "2".
		return  (response!=null&&(response.getReturnCode()==null||response.getReturnCode().equals("1")))?1:0;
	}
	@Override
    protected void onPostExecute(Integer result) {
    	super.onPostExecute(result);
    }
   
}
