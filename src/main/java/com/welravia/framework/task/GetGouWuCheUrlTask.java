/*
 * Requests a shopping URL for the customer id passed as the first task parameter and stores it in
 * url. When the return code is "2", it clears the local login state, meaning the saved customer
 * id, login flag, token and two counters. It then broadcasts a "pcenter" intent that carries the
 * server message if there is one. The method returns 0 for code "0", for an ApiException and for
 * any non-null code other than "1".
 */
package com.welravia.framework.task;

import android.content.Context;
import android.content.Intent;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.GetGouWuCheUrlRequest;
import com.welravia.network.response.GetGouWuCheUrlResponse;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Utility;

public class GetGouWuCheUrlTask extends CommonAsyncTask{

	private String url;
	private String returnCode;
	/**
	 * The task keeps its own reference to the context because saveFromUser and sendBroadcast need
	 * it inside doInBackground.
	 */
	private Context mContext;

	public GetGouWuCheUrlTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
		this.mContext = mContext;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params[0] must be a Long. Any other type, or an empty params array, throws outside the
		// try.
		Long custid = (Long) params[0];

		GetGouWuCheUrlRequest request = new GetGouWuCheUrlRequest();
		GetGouWuCheUrlResponse response = null;
		request.setCustid(custid);
		try {
			response = client.execute(request);
			if (response != null) {
				
				if (response.getReturnCode() != null) {
					if (response.getReturnCode().equals("0")) {
						return 0;
					}
					// Assigned before the code "2" check, so the URL from a logout response is
					// kept as well.
					url = response.getUrl();
					if (response.getReturnCode() != null) {
						this.returnCode = response.getReturnCode();
						// The preferences are changed in this order: the customer id and login
						// flag are reset first, then saveFromUser runs, then the token and
						// counters are cleared.
						if (this.returnCode.equals("2")) {
							AppPreference.putLong("custid", 0l);
							AppPreference.putBoolean("isLogin", false);
							Utility.saveFromUser(mContext);
							AppPreference.putString("token", null);
							AppPreference.putLong("rowTimes", 0l);
							AppPreference.putLong("shareTimes", 0l);
							Intent mIntent = new Intent("pcenter");
							if (response.getMsg() != null) {
								mIntent.putExtra("msg", response.getMsg());
							}
							// The "msg" extra is present only when the response carried a message.
							mContext.sendBroadcast(mIntent);
						}
					}
				}
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		// Code "1" or a null code gives 1; an ApiException gives 0 above. Any other code gives 0.
		return response != null && response.getReturnCode() != null && !response.getReturnCode().equals("1") ? 0 : 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
