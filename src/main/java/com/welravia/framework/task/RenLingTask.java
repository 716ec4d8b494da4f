/*
 * Claims a gift by sending an id, name, mobile number and type, and returns 1 on success. No
 * response gives 0. A code other than "1" stores the server message in msg and gives 0, while a
 * "1" or absent code gives 1. The caller reads msg after a 0 result.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.RenLingRequest;
import com.welravia.network.response.RenLingResponse;

/*
 * 认领礼品
 * 
 */
public class RenLingTask extends CommonAsyncTask{
	 private String msg;
	public RenLingTask(AsyncUpdate asyncUpdate, Context mContext,int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}
	
	@Override
	protected Integer doInBackground(Object... params) {
		// params are the id (Long), name (String), mobile (String) and type (Long), in that order.
		Long id = (Long) params[0];
		String name = (String) params[1];
		String mobile = (String) params[2];
		Long type = (Long) params[3];
		RenLingRequest req=new RenLingRequest();
		req.setId(id);
		req.setName(name);
		req.setMobile(mobile);
		req.setType(type);
		RenLingResponse response = null;
		try {
			response= client.execute(req);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		
		if (response==null) {
			return 0;
		}
		// The response is known to be non-null here, so only the code decides; for example, "4"
		// keeps the message and yields 0.
		if (response!=null&&response.getReturnCode()!=null&&!response.getReturnCode().equals("1")) {
			msg=response.getMsg();
			return 0;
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

}
