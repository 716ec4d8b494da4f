/*
 * Fetches IconLinkTable entries for a city and a type through a TwoPageRequest and keeps them in
 * TwoPageList. Whether the list is replaced and what the Integer result is are decided by two
 * separate tests on the return code.
 */
package com.welravia.framework.task;

import android.content.Context;
import android.util.Log;

import com.welravia.android.api.ApiException;
import com.welravia.network.domain.IconLinkTable;
import com.welravia.network.request.TwoPageRequest;
import com.welravia.network.response.TwoPageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级入口获取的异步线程
 */
public class GetSixCircleTask extends CommonAsyncTask {
	/**
	 * 列表
	 */
	private List<IconLinkTable> TwoPageList = new ArrayList<IconLinkTable>();

	public GetSixCircleTask(AsyncUpdate asyncUpdate, Context mContext,
			int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	/**
	 * 异步执行任务
	 */
	protected Integer doInBackground(Object... params) {

		Long cityid = (Long) params[0];
		// The parameters must be Long, Long in this order.
		Long type = (Long) params[1];
		TwoPageRequest req = new TwoPageRequest();
		req.setCityid(cityid);
		req.setType(type);
		// 如果没有网络，response==null
		TwoPageResponse response = null;
		try {
			response = super.client.execute(req);
			if ((response != null) && (response.getReturnCode() != null)
					&& !response.getReturnCode().equals("0")) {
				// The field takes the response's list object itself, even a null one, so a list
				// obtained through getTwoPageList before this run still shows the old entries.
				this.TwoPageList = response.getIconlinktables();
				Log.i("haojiankang", response.getBody() + "");

			}
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}

		// The result is 0 only when a return code exists and is not "1". For example, code "2"
		// passes the "0" test above, so the list is replaced, yet the result here is 0; code "1"
		// replaces the list and gives 1.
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

	public List<IconLinkTable> getTwoPageList() {
		return TwoPageList;
	}

	public void setTwoPageList(List<IconLinkTable> TwoPageList) {
		this.TwoPageList = TwoPageList;
	}

}
