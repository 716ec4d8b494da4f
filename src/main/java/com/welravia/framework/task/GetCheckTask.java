/*
 * Requests a check result from the server and stores its checked flag and message for the getters.
 * A return code of "0" returns 0 at once. Any other present code copies both values first, so a
 * code other than "0" and "1" fills them, yet the final check returns 0.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.GetCheckRequest;
import com.welravia.network.response.GetCheckResponse;

/**
 * 获取检查结果
 * 
 * 
 */
public class GetCheckTask extends CommonAsyncTask {
	/**
	 * Both stay null when the response or its return code is missing, or when the code is "0".
	 */
	private String checked;
	private String msg;

	public GetCheckTask(AsyncUpdate mAsyncUpdate, Context mContext,
			int mTaskID) {
		super(mAsyncUpdate, mContext, mTaskID);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		
		GetCheckRequest req = new GetCheckRequest();
		GetCheckResponse result = null;
		try {
			result = client.execute(req);
			if( (result != null) && (result.getReturnCode() != null) ){
				if(result.getReturnCode().equals("0")){//失败
					return 0;
				}else{//成功
					checked = result.getChecked();
					msg = result.getMsg();
				}
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
		
		//只有返回码存在且不为"1"时算失败
		return (result!=null) && (result.getReturnCode() !=null)
				&& !result.getReturnCode().equals("1") ? 0 : 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}


}
