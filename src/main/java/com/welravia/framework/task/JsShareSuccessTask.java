/*
 * Reports a share event to the server by sending a share-info string, and maps the reply code to 1
 * or 0 for the base task. A code of "1", or no code, gives 1; "0" or any other code gives 0.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.JsShareSuccessRequest;
import com.welravia.network.response.JsShareSuccessResponse;

/*
 *微信分享获取积分接口 
 * 
 */
public class JsShareSuccessTask extends CommonAsyncTask{
	private String returnCode;
	 private Context mContext;
		public JsShareSuccessTask(AsyncUpdate asyncUpdate,Context mContext,int asyncUpdateType) {
			super(asyncUpdate,mContext,asyncUpdateType);
		this.mContext=mContext; 
		}
	


	

	@Override
	protected Integer doInBackground(Object... params) {
		// params[0] must be a String, or the cast throws.
		String shareInfo = (String) params[0];
		JsShareSuccessRequest req=new JsShareSuccessRequest();
		req.setShareInfo(shareInfo);
		JsShareSuccessResponse  response = null;
		try {
			response =client.execute(req);
			
			if (response!=null&&response.getReturnCode()!=null&&response.getReturnCode().equals("0")) {
				return 0;
			}
			
			
		} catch (ApiException e) {
			e.printStackTrace();
		}
		// "0" has already returned above, so this test catches the remaining codes other than "1",
		// such as "2", and maps them to 0.
		return  (response!=null&&response.getReturnCode()!=null&&!response.getReturnCode().equals("1"))?0:1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}




}
