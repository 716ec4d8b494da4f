/*
 * Rebinds a customer's phone number by sending the customer id, bound number, verification code
 * and new mobile number, and turns the reply into 0 or 1. An ApiException, or any reply code other
 * than "1", gives 0. A "1" code, or a reply without a code, gives 1.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.ModifyPhoneRequest;
import com.welravia.network.response.ModifyPhoneResponse;

/*
 * 换绑手机
 */
public class ModifyPhoneTask extends CommonAsyncTask {

	public ModifyPhoneTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// The four params must be a Long and then three Strings, in this order.
		Long custid = (Long) params[0];
		String bandisdn = (String) params[1];
		String verifycode = (String) params[2];
		String mobile = (String) params[3];
		ModifyPhoneRequest req = new ModifyPhoneRequest();
		req.setCustid(custid);
		req.setBandisdn(bandisdn);
		req.setVerifycode(verifycode);
		req.setMobile(mobile);
		ModifyPhoneResponse response = null;
		try {
			response = client.execute(req);
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		return (response != null && response.getReturnCode() != null && !response.getReturnCode().equals("1")) ? 0 : 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}
