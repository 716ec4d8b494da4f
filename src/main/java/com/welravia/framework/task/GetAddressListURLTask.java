/*
 * Asks the server for the address-book URL and stores it for getUrl. A return code of "0" ends
 * early with 0. Any other present code stores the URL before the final check sets the result, so a
 * code such as "2" still sets url yet returns 0.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.AddressListRequest;
import com.welravia.network.response.AddressListResponse;

/**
 * 获取通讯录url接口
 * 
 * 
 */
public class GetAddressListURLTask extends CommonAsyncTask {
	
	/**
	 * Null until a run gets a present return code other than "0".
	 */
	private String url;

	public GetAddressListURLTask(
			AsyncUpdate mAsyncUpdate, Context mContext, int mTaskID) {
		super(mAsyncUpdate, mContext, mTaskID);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		
		AddressListRequest req = new AddressListRequest();
		AddressListResponse result = null;
		try {
			result = client.execute(req);
			if( (result != null) && (result.getReturnCode() != null) ){
				if(result.getReturnCode().equals("0")){//失败
					return 0;
				}else{//成功
					url = result.getUrl();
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	

}
