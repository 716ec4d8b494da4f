/*
 * Sends a customer id and a password for checking on the server; the 1 or 0 result reaches the
 * listener through CommonAsyncTask.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.CheckPasswdRequest;
import com.welravia.network.response.CheckPasswdResponse;

/*
 * 校验当前用户的密码，参数：Long custid, String 密码
 */
public class CheckPasswdTask extends CommonAsyncTask {

	public CheckPasswdTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params[0] must be a Long customer id and params[1] the password String.
		Long custid = (Long) params[0];
		String passwd = (String) params[1];
		CheckPasswdRequest req = new CheckPasswdRequest();
		req.setCustid(custid);
		req.setPasswd(passwd);
		CheckPasswdResponse response = null;
		try {
			response = client.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 返回码为"1"才表示密码正确
		return (response != null && "1".equals(response.getReturnCode())) ? 1 : 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}
