/*
 * Sends one comment or report about a content item to the server and reduces the reply to 1 for
 * success or 0 otherwise. On a failing reply it stores the server's message in msg, which the
 * caller reads through getMsg once the task has returned.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.UserCommentRequest;
import com.welravia.network.response.UserCommentResponse;

/**
 * 用户评论与支持
 */
public class UserCommentTask extends CommonAsyncTask{
	
	private String msg;

	public UserCommentTask(AsyncUpdate asyncUpdate, Context mContext,
                           int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}
	
	@Override
	protected Integer doInBackground(Object... params) {
		// params must hold, in order, a Long contentid, a Long custid, a String reportMsg and a
		// Long reportLevel. A different type at any index throws ClassCastException.
		Long contentid = (Long)params[0];
		Long custid = (Long)params[1];
		String reportMsg = (String)params[2];
		Long reportLevel = (Long)params[3];
		
		UserCommentRequest req = new UserCommentRequest();
		req.setContentid(contentid);
		req.setCustid(custid);
		req.setReportMsg(reportMsg);
		req.setReportLevel(reportLevel);
		
		UserCommentResponse response = null;
		try {
			response = client.execute(req);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		
		Integer integer = 0;
		// Only a return code equal to "1" counts as success. If the call throws or returns null,
		// msg keeps whatever it held before.
		if(response==null || response.getReturnCode()==null || !response.getReturnCode().equals("1")){
			if(response!=null){
				setMsg(response.getMsg());
			}
		}else{
			integer = 1;
		}
		return integer;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

}
