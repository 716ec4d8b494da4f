/*
 * Sends the customer id given as the first argument in a ReSetUserInfoRequest. It reports 1 when
 * the reply carries return code "1", and 0 otherwise.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.ReSetUserInfoRequest;
import com.welravia.network.response.ReSetUserInfoResponse;

/*
 * 领取流量成功后更新用户信息（标记已领取），参数：Long custid
 */
public class ReSetUserInfoTask extends CommonAsyncTask {

	public ReSetUserInfoTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// The argument must be a Long, because an Integer fails this cast. The cast lies outside
		// the try, so that failure is not turned into 0.
		Long custid = (Long) params[0];
		ReSetUserInfoRequest req = new ReSetUserInfoRequest();
		req.setCustid(custid);
		ReSetUserInfoResponse response = null;
		try {
			response = client.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (response != null && "1".equals(response.getReturnCode())) ? 1 : 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}
