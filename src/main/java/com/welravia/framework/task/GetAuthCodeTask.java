/*
 * Builds a GetAuthCodeRequest from the phone number passed as the first argument, sends it and
 * reports 1 or 0. The reply itself is not kept.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.GetAuthCodeRequest;
import com.welravia.network.response.GetAuthCodeResponse;

/*
 * 根据手机号获取验证码，参数：String 手机号
 */
public class GetAuthCodeTask extends CommonAsyncTask {

	public GetAuthCodeTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// The cast sits outside the try, so a missing or non-String argument is not turned into 0.
		String bandisdn = (String) params[0];
		GetAuthCodeRequest req = new GetAuthCodeRequest();
		req.setBandisdn(bandisdn);
		GetAuthCodeResponse response = null;
		try {
			response = client.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 返回码为"1"才表示验证码已发出
		return (response != null && "1".equals(response.getReturnCode())) ? 1 : 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}
