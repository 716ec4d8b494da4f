/*
 * Requests one page of messages, using the page number set through setPageNum beforehand. It keeps
 * the whole response for the caller rather than extracting items. The step returns 1 only when the
 * return code is "1"; every other outcome returns 0, including any exception.
 */
package com.welravia.framework.task;

import android.content.Context;
import android.util.Log;

import com.welravia.network.request.GetMsgsRequest;
import com.welravia.network.response.GetMsgsResponse;

/**
 * 类名： GetMsgsTask </br>
 * 描述：查询消息
 *
 */
public class GetMsgsTask extends CommonAsyncTask {
	private int pageNum;
	private GetMsgsResponse response;
	public GetMsgsTask(AsyncUpdate asyncUpdate,Context context, int asyncUpdateType) {
		super(asyncUpdate,context, asyncUpdateType);
	}

	protected Integer doInBackground(Object... params) {
		GetMsgsRequest req = new GetMsgsRequest();
		req.setPageNum(pageNum);	
		try {
			response = client
					.execute(req);
			Log.i("msresponse", response.getBody()+"");
			// The response field is assigned before the code check, so getResponse returns it even
			// when the result is 0.
			return response != null && response.getReturnCode()!=null && response.getReturnCode().equals("1")?1:0;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public GetMsgsResponse getResponse() {
		return response;
	}

	public void setResponse(GetMsgsResponse response) {
		this.response = response;
	}

}
