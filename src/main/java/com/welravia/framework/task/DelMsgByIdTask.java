/*
 * Asks the server to delete system messages by id and reports 1 when returnCode is "1", else 0.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.DelMsgByIdRequest;
import com.welravia.network.response.DelMsgByIdResponse;

/*
 * 删除系统消息，参数：String 消息id，多个用逗号隔开
 */
public class DelMsgByIdTask extends CommonAsyncTask {

	public DelMsgByIdTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// One String in params[0] holds the ids, several separated by commas, and is passed on
		// unchanged.
		String ids = (String) params[0];
		DelMsgByIdRequest req = new DelMsgByIdRequest();
		req.setIds(ids);
		DelMsgByIdResponse response = null;
		try {
			response = client.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed call and a refused delete both give 0, so the listener cannot tell them apart.
		return (response != null && "1".equals(response.getReturnCode())) ? 1 : 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}
