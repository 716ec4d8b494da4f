/*
 * Looks up a user by the phone number passed to setBandisdn. It keeps the returned UserTable and
 * the countNJ, countNP and countNS values for callers to read after the task. The fields are
 * copied whenever the return code is not "0", while the Integer result comes from a later test.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.domain.UserTable;
import com.welravia.network.request.GetUserInfoRequest;
import com.welravia.network.response.GetUserInfoResponse;

public class GetUserInfoTask extends CommonAsyncTask {

	private UserTable user;
	private Long countNJ;
	private Long countNP;
	private Long countNS;

	public GetUserInfoTask(AsyncUpdate asyncUpdate, Context mContext,
			int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	/**
	 * 异步执行任务
	 */

	protected Integer doInBackground(Object... params) {

		// params[0] must be a String, or the cast throws ClassCastException.
		String phoneNumber = (String) params[0];
		GetUserInfoRequest req = new GetUserInfoRequest();
		req.setBandisdn(phoneNumber);

		GetUserInfoResponse response = null;
		try {
			response = super.client.execute(req);
			// For example, code "2" copies the user and the three counts, yet the check below
			// returns 0. A null code copies nothing and returns 1.
			if ((response != null) && (response.getReturnCode() != null)
					&& !response.getReturnCode().equals("0")) {
				this.user = response.getUser();
				this.countNJ = response.getCountNJ();
				this.countNP = response.getCountNP();
				this.countNS = response.getCountNS();
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		// An ApiException has already returned 0 above, so this test only maps the return code: 0
		// for any present code other than "1", and 1 otherwise.
		if ((response != null) && (response.getReturnCode() != null)
				&& !response.getReturnCode().equals("1")) {
			return 0;
		} else {
			return 1;
		}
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
