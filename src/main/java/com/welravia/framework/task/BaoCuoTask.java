/*
 * Sends a BaoCuoRequest built from a content id, a type text and an error message, then reports 1
 * on returnCode "1" and 0 otherwise; getMsg exposes the server's message after a refused report.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.BaoCuoRequest;
import com.welravia.network.response.BaoCuoResponse;

/*
 * 商家信息报错，参数：Long contentid, String types, String errorMsg
 */
public class BaoCuoTask extends CommonAsyncTask {
	private String msg;

	public BaoCuoTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params must be Long, String, String in this order; the casts run outside the try, so a
		// wrong type is not caught here.
		Long contentid = (Long) params[0];
		String types = (String) params[1];
		String errorMsg = (String) params[2];
		BaoCuoRequest req = new BaoCuoRequest();
		req.setContentid(contentid);
		req.setTypes(types);
		req.setErrorMsg(errorMsg);
		BaoCuoResponse response = null;
		try {
			response = client.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null && "1".equals(response.getReturnCode())) {
			return 1;
		}
		// 失败时保留服务端的提示
		if (response != null) {
			msg = response.getMsg();
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Delegates to CommonAsyncTask, which closes the dialog and reports the result.
		super.onPostExecute(result);
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
