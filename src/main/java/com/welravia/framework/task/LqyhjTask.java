/*
 * Claims a coupon for a customer and a quantity, keeping the returned string list and, on failure,
 * the server message. A reply code of "0" returns 0 with the message stored. Code "2" clears the
 * stored login state in AppPreference, calls Utility.saveFromUser, broadcasts a "pcenter" intent
 * carrying the message when there is one, and returns 0. Other codes return 1 with list replaced
 * by the response list; any exception returns 0.
 */
package com.welravia.framework.task;

import android.content.Context;
import android.content.Intent;

import com.welravia.network.request.LqyhjRequest;
import com.welravia.network.response.LqyhjResponse;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Utility;

import java.util.ArrayList;
import java.util.List;

/*
 * 
 * 领取优惠劵
 */
public class LqyhjTask extends CommonAsyncTask{
	private List<String> list = new ArrayList<String>();
	private String message;
	private String returnCode;
	private Context mContext;

	public LqyhjTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		
		super(asyncUpdate, mContext, asyncUpdateType);
		this.mContext = mContext;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params holds the coupon id, customer id and number, in that order, each a Long.
		Long couponid = (Long) params[0];
		Long custid = (Long) params[1];
		Long number = (Long) params[2];
		
		LqyhjRequest req=new LqyhjRequest();
		try {
			req.setCouponid(couponid);
			req.setCustid(custid);
			req.setNumber(number);
			LqyhjResponse response=client.execute(req);
			if (response!=null) {
				
				// getReturnCode() is called before its null check, so a null code throws here and
				// the catch returns 0.
				if (response.getReturnCode().equals("0")) {
					message=response.getMsg();
					return 0;
				}else {
					// The old list is emptied before the field is pointed at the response list, so
					// a caller still holding the previous reference sees it empty.
					list.clear();
					list=  response.getList();
					if(response.getReturnCode()!=null){
						returnCode = response.getReturnCode();
						// custid, rowTimes and shareTimes are reset to 0, isLogin to false and
						// token to null before the broadcast, so receivers of "pcenter" read the
						// cleared state.
						if (returnCode.equals("2")) {//清除登录状态并发送pcenter广播
					   		AppPreference.putLong("custid", 0);
							AppPreference.putBoolean("isLogin", false);
							Utility.saveFromUser(mContext);
							AppPreference.putString("token", null);
							AppPreference.putLong("rowTimes", 0);
							AppPreference.putLong("shareTimes",0);
							Intent mIntent = new Intent("pcenter");
							if (response.getMsg()!=null) {
								mIntent.putExtra("msg", response.getMsg());
							}
							mContext.sendBroadcast(mIntent);
							message = response.getMsg();
							return 0;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}
	

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	protected void onPostExecute(Integer result) {
		result.intValue();
		super.onPostExecute(result);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
