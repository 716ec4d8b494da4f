/*
 * Fetches one service's detail by id, fromUser and weid through the inherited client. It stores
 * the returned URL and ProductTable for callers to read through getUrl and getProduct once the
 * task has finished.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.domain.ProductTable;
import com.welravia.network.request.GetServiceDetailRequest;
import com.welravia.network.response.GetServiceDetailResponse;

/**
 * 服务详情获取的异步线程
 */
public class GetServiceDetailTask extends CommonAsyncTask {

	private String url;
	private ProductTable product;

	public GetServiceDetailTask(AsyncUpdate asyncUpdate, Context mContext,
			int asyncUpdateType) {

		super(asyncUpdate, mContext, asyncUpdateType);

	}

	/**
	 * 异步执行任务
	 */
	protected Integer doInBackground(Object... params) {

		// The parameters must be Long, String, Long in this order, or the casts throw
		// ClassCastException.
		Long id = (Long) params[0]; // 服务ID
		String fromUser = (String) params[1];
		Long weid = (Long) params[2];
		GetServiceDetailRequest req = new GetServiceDetailRequest();
		req.setId(id);
		req.setFromUser(fromUser);
		req.setWeid(weid);
		// Stays null when execute throws an ApiException, because the catch only logs it; the null
		// test below then turns that failure into result 0.
		GetServiceDetailResponse response = null;
		try {
			response = super.client.execute(req);

		} catch (ApiException e) {
			e.printStackTrace();
		}

		// A missing return code counts as success. For example, "1" or null gives 1 and copies url
		// and product, while "0" gives 0 and leaves both fields as they were.
		if ((response == null) || ((response.getReturnCode() != null)
				&& !response.getReturnCode().equals("1"))) {
			return 0;
		} else {
			this.url = response.getUrl();
			this.product = response.getProduct();

		}
		return 1;

	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ProductTable getProduct() {
		return product;
	}

	public void setProduct(ProductTable product) {
		this.product = product;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

}
