/*
 * Requests an index URL for the city in cityid and stores it in url. Unlike tasks that take
 * parameters, this one reads the city from a field that is set before the task runs.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.ConvenientIndexRequest;
import com.welravia.network.response.ConvenientIndexResponse;

public class GetConvenientIndexTask extends CommonAsyncTask{

	private String url;
	/**
	 * City id sent when setCityid is not called.
	 */
	private Long cityid = 591l;

	public GetConvenientIndexTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {

		ConvenientIndexRequest request = new ConvenientIndexRequest();
		ConvenientIndexResponse response = null;
		request.setCityid(cityid);
		try {
			response = client.execute(request);
			if (response != null) {
				if (response.getReturnCode() != null) {
					if (response.getReturnCode().equals("0")) {//失败
						return 0;
					}
					// The URL is stored for any non-null code other than "0".
					url = response.getUrl();
				}
			}
		} catch (ApiException e) {
			// There is no return here. If execute throws, response stays null and the final
			// expression gives 1.
			e.printStackTrace();
		}
		// Code "1" or a null code gives 1. Any other non-null code gives 0, with url already
		// stored.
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

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}
	
}
