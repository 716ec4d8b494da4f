/*
 * Reports a successful share for a customer and share type, and stores the returned user record.
 * Any code other than "0" copies the user. Code "2" also clears the login state in AppPreference,
 * calls Utility.saveFromUser and broadcasts a "pcenter" intent with the server message when there
 * is one. The final result is 0 for any code other than "1", and 1 for "1" or a missing code.
 */
package com.welravia.framework.task;

import android.content.Context;
import android.content.Intent;

import com.welravia.android.api.ApiException;
import com.welravia.network.domain.UserTable;
import com.welravia.network.request.ShareSuccessRequest;
import com.welravia.network.response.ShareSuccessResponse;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Utility;

/*
 * 分享成功上报
 */
public class ShareSuccessTask extends CommonAsyncTask{
	private UserTable user;
	private String returnCode;
	 private Context mContext;
	
	public ShareSuccessTask(AsyncUpdate asyncUpdate,Context mContext,int asyncUpdateType) {
		super(asyncUpdate,mContext,asyncUpdateType);
		this.mContext=mContext;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params are the customer id and the share type, both Long.
		Long custid = (Long) params[0];
		Long type = (Long) params[1];
		ShareSuccessRequest req=new ShareSuccessRequest();
		req.setCustid(custid);
		req.setType(type);
		ShareSuccessResponse response = null;
		try {
			response = client.execute(req);
			// Codes "1" and "2" both pass this test, so user is set on success and in the logout
			// case too.
			if (response!=null&&response.getReturnCode()!=null&&!response.getReturnCode().equals("0")) {
				user=response.getUser();
				if(response.getReturnCode()!=null){
					returnCode = response.getReturnCode();
					// Preferences are reset before the broadcast, so receivers of "pcenter" see
					// the logged-out values.
					if (returnCode.equals("2")) {//清除登录状态并发送pcenter广播
				   		AppPreference.putLong("custid", 0);
						AppPreference.putBoolean("isLogin", false);
						Utility.saveFromUser(mContext);
						AppPreference.putString("token", null);
						AppPreference.putLong("rowTimes", 0);
						AppPreference.putLong("shareTimes",0);
						Intent mIntent = new Intent("pcenter");
						if (response.getMsg()!=null) {
							mIntent.putExtra("msg", response.getMsg());
						}
						mContext.sendBroadcast(mIntent);
					}
				}
			}
			
		} catch (ApiException e) {
			e.printStackTrace();
		}
	
		// Example: code "2" clears the login and returns 0; code "1" returns 1 with user set.
		return  (response!=null&&response.getReturnCode()!=null&&!response.getReturnCode().equals("1"))?0:1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	public UserTable getUser() {
		return user;
	}

	public void setUser(UserTable user) {
		this.user = user;
	}

}
