/*
 * Sends a phone number and an SMS code for verification on the server; the 1 or 0 result reaches
 * the listener through CommonAsyncTask.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.CheckAuthCodeRequest;
import com.welravia.network.response.CheckAuthCodeResponse;

/*
 * 校验短信验证码，参数：String 手机号, String 验证码
 */
public class CheckAuthCodeTask extends CommonAsyncTask {

	public CheckAuthCodeTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params[0] is the phone number and params[1] the code, both Strings.
		String bandisdn = (String) params[0];
		String verifycode = (String) params[1];
		CheckAuthCodeRequest req = new CheckAuthCodeRequest();
		req.setBandisdn(bandisdn);
		req.setVerifycode(verifycode);
		CheckAuthCodeResponse response = null;
		try {
			response = client.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 返回码为"1"才表示验证码正确
		return (response != null && "1".equals(response.getReturnCode())) ? 1 : 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}
