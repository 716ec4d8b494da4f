/*
 * Requests a URL with no parameters and stores it, together with an optional message from the
 * server, in fields the caller reads after the task finishes.
 */
package com.welravia.framework.task;

import android.content.Context;
import android.util.Log;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.GetDiYongJuanUrlRequest;
import com.welravia.network.response.GetDiYongJuanUrlResponse;

public class GetDiYongJuanUrlTask extends CommonAsyncTask{

	private String url;
	/**
	 * Overwritten only when a response carries a message, so a message from an earlier run
	 * otherwise stays.
	 */
	private String msg;

	public GetDiYongJuanUrlTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {

		// The request is sent without any fields set on it.
		GetDiYongJuanUrlRequest request = new GetDiYongJuanUrlRequest();
		GetDiYongJuanUrlResponse response = null;
		try {
			response = client.execute(request);
			Log.i("exce", "exce");
			if (response != null) {
				if (response.getReturnCode() != null) {
					if (response.getReturnCode().equals("0")) {//失败
						return 0;
					}
					// The URL is stored for any non-null code other than "0", even for codes that
					// give 0 at the end.
					url = response.getUrl();
					if (response.getMsg() != null) {
						msg = response.getMsg();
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

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
