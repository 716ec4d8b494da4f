/*
 * Logs in with a phone number and password, then keeps the returned user record and three counts
 * for the caller to read. A reply code of "0", or an ApiException, ends with 0. Any other code
 * first copies the user and counts from the response; the final check then returns 1 only when the
 * code is "1" or absent. The fields are filled on the background thread in doInBackground and read
 * through the getters afterwards.
 */
package com.welravia.framework.task;

import android.content.Context;
import android.util.Log;

import com.welravia.android.api.ApiException;
import com.welravia.network.domain.UserTable;
import com.welravia.network.request.LoginRequest;
import com.welravia.network.response.LoginResponse;

/**
 * 
 * 登录
 * 
 */
public class LoginTask extends CommonAsyncTask {
	 private Long countNJ;
	 private Long countNP;
	 private Long countNS;
	 private UserTable user;
	public LoginTask(AsyncUpdate asyncUpdate, Context mContext,
			int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params[0] is the phone number and params[1] the password, both String.
		String phoneNumber = (String) params[0];
		String password = (String) params[1];
		LoginRequest req = new LoginRequest();
		req.setBandisdn(phoneNumber);
		req.setPasswd(password);
		LoginResponse response = null;
		try {
			response = client.execute(req);
			if (response!=null&&response.getReturnCode()!=null) {
				if (response.getReturnCode().equals("0")) {
					return 0;
				}else {
					Log.i("reslogin", response.getReturnCode());
					user=response.getUser();
					countNJ=response.getCountNJ();
					countNP=response.getCountNP();
					countNS=response.getCountNS();
				}
			}
			
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		// Example: code "1" gives 1; code "5" gives 0, though user was already stored above.
		return (response!=null&&response.getReturnCode()!=null&&!response.getReturnCode().equals("1"))?0:1;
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

	public Long getCountNJ() {
		return countNJ;
	}

	public void setCountNJ(Long countNJ) {
		this.countNJ = countNJ;
	}

	public Long getCountNP() {
		return countNP;
	}

	public void setCountNP(Long countNP) {
		this.countNP = countNP;
	}

	public Long getCountNS() {
		return countNS;
	}

	public void setCountNS(Long countNS) {
		this.countNS = countNS;
	}

}
