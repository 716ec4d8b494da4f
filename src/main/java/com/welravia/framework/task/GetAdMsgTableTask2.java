/*
 * Fetches one page of activity-message records in the background and returns 1 only when the
 * server's return code is exactly "1". Callers set the page number before the task runs and read
 * the raw response afterward through getResponse.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.GetAdMsgTableRequest;
import com.welravia.network.response.GetAdMsgTableResponse;

/**
 * 获取活动信息
 * 
 * 
 */

public class GetAdMsgTableTask2 extends CommonAsyncTask{
	/**
	 * Sent as the request's page number; stays 0 unless setPageNum is called before the task
	 * starts.
	 */
	private int pageNum;

	private GetAdMsgTableResponse response;

	public GetAdMsgTableTask2(
			AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer  doInBackground(Object... params) {
		Integer result = 0;
		GetAdMsgTableRequest req = new GetAdMsgTableRequest();
		req.setPageNum(pageNum);
		try {
			response = client.execute(req);
			if (response != null && response.getReturnCode() != null
					&& response.getReturnCode().equals("1")) {
				result = 1;
			} else {
				result = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}	

	public GetAdMsgTableResponse getResponse() {
		return response;
	}

	public void setResponse(GetAdMsgTableResponse response) {
		this.response = response;
	}

}
