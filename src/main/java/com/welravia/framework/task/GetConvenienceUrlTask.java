/*
 * Requests a URL for a city id and a type passed as the task's two parameters, and stores it in
 * url for the caller to read after the task finishes.
 */
package com.welravia.framework.task;

import android.content.Context;
import android.util.Log;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.GetConvenienceUrlRequest;
import com.welravia.network.response.GetConvenienceUrlResponse;

public class GetConvenienceUrlTask extends CommonAsyncTask {

	private String url;

	public GetConvenienceUrlTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params must hold at least two Longs, city id first and type second. A missing or
		// differently typed value throws outside the try.
		Long cityid = (Long) params[0];
		Long type = (Long) params[1];

		GetConvenienceUrlRequest request = new GetConvenienceUrlRequest();
		GetConvenienceUrlResponse response = null;
		request.setCityid(cityid);
		request.setType(type);

		try {
			response = client.execute(request);
			Log.i("exce", "exce");
			if (response != null) {
				if (response.getReturnCode() != null) {
					if (response.getReturnCode().equals("0")) {// 失败
						return 0;
					}
					// The URL is stored for any non-null code other than "0", including codes that
					// make the method return 0 below.
					url = response.getUrl();
				}
			}
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		// Gives 0 only for a non-null return code other than "1". A null response or a null
		// code gives 1; an ApiException gives 0 above.
		return response != null && response.getReturnCode() != null && !response.getReturnCode().equals("1") ? 0 : 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Adds nothing to the inherited handling of the result.
		super.onPostExecute(result);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
