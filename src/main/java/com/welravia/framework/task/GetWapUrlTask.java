/*
 * Fetches page addresses and display settings for a customer, type and city, and stores them in
 * fields that callers read after the task. Code "0" returns 0 at once. Otherwise url is copied and
 * the optional fields are overwritten only when the response has a value for them. Code "2" also
 * clears the stored login and broadcasts "pcenter". The final result is 1 only for code "1" or a
 * missing code.
 */
package com.welravia.framework.task;

import android.content.Context;
import android.content.Intent;

import com.welravia.android.api.ApiException;
import com.welravia.network.request.GetWapUrlRequest;
import com.welravia.network.response.GetWapUrlResponse;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Utility;

/**
 * WAP页面地址获取的异步线程
 */
public class GetWapUrlTask extends CommonAsyncTask {

	private String url;
	/**
	 * Kept here because the logout branch needs a Context both for Utility.saveFromUser and to
	 * send the broadcast.
	 */
	private Context mContext;
	private String message;
	private String ghyy;
	private String twzx;
	private String yszx;
	private String ckxq;
	private String startTime;
	private String endTime;
	private Long isShowHead;
	private String headTitle;
	/**
	 * Holds the last non-null return code; only the "2" test below reads it.
	 */
	private String returnCode;

	public GetWapUrlTask(AsyncUpdate asyncUpdate, Context mContext,
			int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
		this.mContext = mContext;
	}

	/**
	 * 异步执行任务
	 */

	protected Integer doInBackground(Object... params) {

		// The parameters must be Long, Long, Long in this order.
		Long custid = (Long) params[0];
		Long type = (Long) params[1];
		Long cityid = (Long) params[2];
		GetWapUrlRequest req = new GetWapUrlRequest();
		GetWapUrlResponse response = null;
		req.setCustid(custid);
		req.setType(type);
		req.setCityid(cityid);

		try {
			response = super.client.execute(req);
			// A null response or missing return code skips all copying. The final check then
			// returns 1, so callers see whatever the fields held before.
			if ((response != null) && (response.getReturnCode() != null)) {
				// Returning here comes before any field is written, so after code "0" every field
				// keeps the value from an earlier run.
				if (response.getReturnCode().equals("0")) {
					return 0;
				} else {
					// url is copied even when it is null. The fields below are overwritten only
					// with non-null values and otherwise keep what an earlier run stored.
					this.url = response.getUrl();
				}
				if (response.getMessage() != null) {
					message = response.getMessage();
				}

				// 挂号预约wap页面
				if (response.getGhyy() != null) {
					ghyy = response.getGhyy();
				}

				// 图文资询wap页面
				if (response.getTwzx() != null) {
					twzx = response.getTwzx();
				}

				// 药师资询wap页面
				if (response.getYszx() != null) {
					yszx = response.getYszx();
				}

				// 功能介绍wap页面
				if (response.getCkxq() != null) {
					ckxq = response.getCkxq();
				}

				if (response.getStartTime() != null) {
					startTime = response.getStartTime();
				}

				if (response.getEndTime() != null) {
					endTime = response.getEndTime();
				}

				// 是否显示表头
				if (response.getIsShowHead() != null) {
					isShowHead = response.getIsShowHead();
				}

				// 表头标题
				if (response.getHeadTitle() != null) {
					headTitle = response.getHeadTitle();
				}

				// 返回码2让用户重新登录
				if (response.getReturnCode() != null) {
					returnCode = response.getReturnCode();
					// 清除本地登录相关数据
					if (returnCode.equals("2")) {
						// Sets custid and both counters to 0, isLogin to false and token to null.
						// Utility.saveFromUser runs with the same Context in between, before the
						// broadcast is sent.
						AppPreference.putLong("custid", 0L);
						AppPreference.putBoolean("isLogin", false);
						Utility.saveFromUser(mContext);
						AppPreference.putString("token", null);
						AppPreference.putLong("rowTimes", 0L);
						AppPreference.putLong("shareTimes", 0L);
						// 发出广播通知
						Intent mIntent = new Intent("pcenter");
						// The "msg" extra is added only when the response supplies one, so
						// receivers of "pcenter" must handle its absence.
						if (response.getMsg() != null) {
							mIntent.putExtra("msg", response.getMsg());
						}
						// Sent from the background thread, which sendBroadcast permits.
						mContext.sendBroadcast(mIntent);

					}
				}
			}

		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}

		// After the "2" logout the result is still 0, since only "1" or a missing code yields 1.
		if ((response != null) && (response.getReturnCode() != null)
				&& !response.getReturnCode().equals("1")) {
			return 0;
		} else {
			return 1;
		}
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getGhyy() {
		return ghyy;
	}

	public void setGhyy(String ghyy) {
		this.ghyy = ghyy;
	}

	public String getTwzx() {
		return twzx;
	}

	public void setTwzx(String twzx) {
		this.twzx = twzx;
	}

	public String getYszx() {
		return yszx;
	}

	public void setYszx(String yszx) {
		this.yszx = yszx;
	}

	public String getCkxq() {
		return ckxq;
	}

	public void setCkxq(String ckxq) {
		this.ckxq = ckxq;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Long getIsShowHead() {
		return isShowHead;
	}

	public void setIsShowHead(Long isShowHead) {
		this.isShowHead = isShowHead;
	}

	public String getHeadTitle() {
		return headTitle;
	}

	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}
}
