/*
 * Sends a caller-built FeedbackRequest through the shared client and keeps the reply on the task
 * so callers can read it once the task ends. The result is 1 only when the reply's return code is
 * exactly "1", and 0 otherwise.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.FeedbackRequest;
import com.welravia.network.response.FeedbackResponse;

/*
 * 提交意见反馈，参数：调用方已填好的 FeedbackRequest
 */
public class FeedbackRequestTask extends CommonAsyncTask {
	/**
	 * Set by doInBackground and read through getResponse after the task finishes.
	 */
	private FeedbackResponse response;

	public FeedbackRequestTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		FeedbackRequest req = (FeedbackRequest) params[0];
		try {
			response = client.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (response != null && "1".equals(response.getReturnCode())) ? 1 : 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	public FeedbackResponse getResponse() {
		return response;
	}

	public void setResponse(FeedbackResponse response) {
		this.response = response;
	}
}
