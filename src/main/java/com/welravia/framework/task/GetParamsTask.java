/*
 * Fetches a set of session values for the customer id in params[0] and stores each non-null value
 * on the task. A return code of "0" returns 0 at once. A code of "2" also resets the saved login
 * state in AppPreference and broadcasts a "pcenter" intent, carrying the server's msg when
 * present, then returns 0. Only code "1", or a response without a code, returns 1. Fields are
 * overwritten only by non-null values, so a value missing from one response keeps the value from
 * an earlier run.
 */
package com.welravia.framework.task;

import android.content.Context;
import android.content.Intent;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.GetParamsRequest;
import com.welravia.network.response.GetParamsResponse;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Utility;

/**
 * 获取参数
 * 
 * @ClassName: GetParamsTask
 * 
 */
public class GetParamsTask extends CommonAsyncTask {

	/**
	 * 员工号
	 */
	private String mid;

	/**
	 * 商户编码
	 */
	private String isdn;

	/**
	 * 令牌
	 */
	private String token;
	/**
	 * 时间
	 */
	private String timeStamp;

	/**
	 * 城市id
	 */
	private String city;

	/**
	 * 县的id
	 */
	private String countyid;
	/**
	 * 返回码 '0'：失败'1'：成功； '2'：用户需要重新登录；
	 */
	private String returnCode;
	/**
	 * The Context is kept because the login reset needs it for Utility.saveFromUser and
	 * sendBroadcast.
	 */
	private Context mContext;

	public GetParamsTask(AsyncUpdate asyncUpdate, Context mContext,
			int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
		this.mContext = mContext;
	}

	protected Integer doInBackground(Object... params) {

		Long custid = (Long) params[0];
		GetParamsRequest req = new GetParamsRequest();

		req.setCustid(custid);

		GetParamsResponse response = null;
		try {
			response = client.execute(req);

			if (response != null && response.getReturnCode() != null) {
				if (response.getReturnCode().equals("0")) {
					return 0;
				} else {
					if (response.getMid() != null) {
						mid = response.getMid();
					}

					if (response.getIsdn() != null) {
						isdn = response.getIsdn();
					}
					if (response.getToken() != null) {
						token = response.getToken();
					}

					if (response.getTimeStamp() != null) {
						timeStamp = response.getTimeStamp();
					}
					if (response.getCity() != null) {
						city = response.getCity();
					}

					if (response.getCountyid() != null) {
						countyid = response.getCountyid();
					}

					if (response.getReturnCode() != null) {
						returnCode = response.getReturnCode();
						if (returnCode.equals("2")) {

							// 清除登录状态并通知个人中心
							AppPreference.putLong("custid", 0);
							AppPreference.putBoolean("isLogin", false);
							Utility.saveFromUser(mContext);
							AppPreference.putString("token", null);
							AppPreference.putLong("rowTimes", 0);
							AppPreference.putLong("shareTimes", 0);

							// The broadcast is sent after the preferences are reset.
							Intent mIntent = new Intent("pcenter");
							if (response.getMsg() != null) {
								mIntent.putExtra("msg", response.getMsg());
							}
							mContext.sendBroadcast(mIntent);
						}
					}
				}
			}

		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}

		// A code of "2" reaches here after the reset and yields 0 because it differs from "1".
		return response != null && response.getReturnCode() != null
				&& !response.getReturnCode().equals("1") ? 0 : 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getIsdn() {
		return isdn;
	}

	public void setIsdn(String isdn) {
		this.isdn = isdn;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getCity() {
		return city;
	}

	public String getCountyid() {
		return countyid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountyid(String countyid) {
		this.countyid = countyid;
	}

}
