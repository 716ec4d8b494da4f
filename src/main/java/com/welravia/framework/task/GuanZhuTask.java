/*
 * Sends a follow request for a content id and customer id through the inherited client and turns
 * the reply into an integer result. A reply code other than "1" gives 0 and keeps the server
 * message in msg. A reply code of "1" stores the returned attention value. Callers read msg or
 * attention through the getters once the task finishes.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.GuanZhuRequest;
import com.welravia.network.response.GuanZhuResponse;

/*
 * 
 * 关注
 */
public class GuanZhuTask extends CommonAsyncTask{

	private Long attention;
	private String msg;
	

	public GuanZhuTask(AsyncUpdate asyncUpdate,Context mContext,int asyncUpdateType) {
		super(asyncUpdate,mContext,asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params must hold the content id at index 0 and the customer id at index 1, both as Long,
		// or the casts throw.
		Long contentid = (Long) params[0];
		Long custid = (Long) params[1];
		GuanZhuRequest req=new GuanZhuRequest();
		req.setContentid(contentid);
		req.setCustid(custid);
		GuanZhuResponse response = null;
		try {
			response=client.execute(req);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		// Example: code "3" takes this branch, so msg holds the server text and the result is 0.
		if (response!=null&&response.getReturnCode()!=null&&!response.getReturnCode().equals("1")) {
			msg=response.getMsg();
			return 0;
		}
		if (response!=null&&response.getReturnCode()!=null&&response.getReturnCode().equals("1")) {
			attention=response.getAttention();
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Long getAttention() {
		return attention;
	}

	public void setAttention(Long attention) {
		this.attention = attention;
	}

}
