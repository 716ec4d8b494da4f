/*
 * Sends an order string to the server and keeps the payment parameters it returns, which are read
 * afterward through getOrderPayToBsetPayInfo. The caller must pass that string as the first
 * execute argument. params[0] is cast to String, so a missing argument, or one of another type,
 * throws before any request is made.
 */
package com.welravia.framework.task;

import android.content.Context;
import android.util.Log;

import com.welravia.android.api.ApiException;
import com.welravia.network.domain.OrderPayToBsetPayInfo;
import com.welravia.network.request.GetBestPayRequest;
import com.welravia.network.response.GetBestPayParamsResponse;

/**
 * 获取爱动力内嵌参数
 * 
 * 
 */
public class GetBestPayParamsTask extends CommonAsyncTask {

	/**
	 * Null until a run gets a present return code other than "0"; a later failing run does not
	 * clear it.
	 */
	private OrderPayToBsetPayInfo orderPayToBsetPayInfo ;
	
	public OrderPayToBsetPayInfo getOrderPayToBsetPayInfo() {
		return orderPayToBsetPayInfo;
	}

	public void setOrderPayToBsetPayInfo(OrderPayToBsetPayInfo orderPayToBsetPayInfo) {
		this.orderPayToBsetPayInfo = orderPayToBsetPayInfo;
	}

	public GetBestPayParamsTask(AsyncUpdate mAsyncUpdate,
			Context mContext,int mTaskID) {
		super(mAsyncUpdate, mContext, mTaskID);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		
		String orderToPlatFromInfo = (String)params[0];
							
		GetBestPayRequest request = new GetBestPayRequest();
		request.setOrderToPlatFromInfo(orderToPlatFromInfo);
		
		GetBestPayParamsResponse responseResult = null;
		try {
			responseResult = client.execute(request);
			// Only code "0" returns early; any other code stores the pay info. A code other than
			// "0" and "1" then returns 0. A null response or code returns 1; an ApiException
			// returns 0.
			if ( ((responseResult != null) && (responseResult.getReturnCode() != null)) ) {
				if (responseResult.getReturnCode().equals("0")) {					
					return 0;
				}
				else
				{
					// Both log lines run for every present code other than "0", including failing
					// ones. The second one checks for a null pay info before reading its merchant
					// id.
					Log.i("resbody", ""+responseResult.getBody());
					orderPayToBsetPayInfo = responseResult.getOrderPayToBsetPayInfo();
					Log.i("orderPayToBsetPayInfotast", ""+(orderPayToBsetPayInfo != null ? orderPayToBsetPayInfo.getMerchantid() : null));
				}
			}
			
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
				
		return (responseResult!=null) && (responseResult.getReturnCode() != null)
				&& !responseResult.getReturnCode().equals("1") ? 0 : 1;	
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}	
}
