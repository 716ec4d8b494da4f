/*
 * Fetches a page url and its check string with a request that has no parameters. It stores both
 * values on the task so callers can read them after it reports 1.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.GetUrlRequest;
import com.welravia.network.response.GetUrlResponse;

/*
 * 获取领取流量页面地址 url 及领取成功页面的特征串 check，无参数
 */
public class GetUrlTask extends CommonAsyncTask {
	/**
	 * url and check are set only when the return code is "1". A failed run leaves them at their
	 * earlier values, which are null on a fresh task.
	 */
	private String url;
	private String check;

	public GetUrlTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		GetUrlRequest req = new GetUrlRequest();
		GetUrlResponse response = null;
		try {
			response = client.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null && "1".equals(response.getReturnCode())) {
			url = response.getUrl();
			check = response.getCheck();
			return 1;
		}
		return 0;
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

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}
}
