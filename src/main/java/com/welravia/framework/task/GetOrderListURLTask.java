/*
 * Asks the server for an order-list address with a request that takes no parameters, and stores
 * the returned url on the task.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.OrderListRequest;
import com.welravia.network.response.OrderListResponse;

/**
 * 获取订单列表地址
 * 
 * @ClassName: GetOrderListURLTask
 * 
 */
public class GetOrderListURLTask extends CommonAsyncTask {
	private String url;

	public GetOrderListURLTask(AsyncUpdate asyncUpdate, Context mContext,
			int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	protected Integer doInBackground(Object... params) {

		OrderListRequest req = new OrderListRequest();

		OrderListResponse response = null;
		try {
			response = client.execute(req);

			if (response != null && response.getReturnCode() != null) {
				if (response.getReturnCode().equals("0")) {
					return 0;
				} else {
					url = response.getUrl();

				}

			}

		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}

		// The result is 0 only for an ApiException, a code of "0", or a present code other than
		// "1". A null response or a null code falls through to 1. For example, code "2" stores the
		// url yet returns 0.
		return response != null && response.getReturnCode() != null
				&& !response.getReturnCode().equals("1") ? 0 : 1;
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
