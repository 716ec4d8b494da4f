/*
 * Sends a phone number, password and verification code to register or reset a password, and
 * returns 1 or 0. No response at all, including after an ApiException, gives 0. Otherwise a code
 * other than "1" gives 0, and a "1" or absent code gives 1.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.RegandResetRequest;
import com.welravia.network.response.RegandResetResponse;

/*
 * 
 * 注册和重置密码
 */
public class RegandResetTask extends CommonAsyncTask {

	public RegandResetTask(AsyncUpdate asyncUpdate, Context mContext,
			int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	

	@Override
	protected Integer doInBackground(Object... params) {
		// params are the phone number, password and verification code, all String, at indexes 0 to
		// 2.
		String phoneNumber = (String) params[0];
		String password = (String) params[1];
		String authcode = (String) params[2];
		RegandResetRequest req = new RegandResetRequest();
		req.setBandisdn(phoneNumber);
		req.setPasswd(password);
		req.setVerifycode(authcode);
		RegandResetResponse response = null;
		try {
			response = client.execute(req);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		// Example: a null response gives 0, code "1" gives 1 and code "0" gives 0.
		return (response==null||(response.getReturnCode()!=null&&!response.getReturnCode().equals("1")))?0:1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}
