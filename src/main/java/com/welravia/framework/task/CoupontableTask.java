/*
 * Fetches one coupon by id and keeps it for getCoupontable, reporting 1 when returnCode is "1" and
 * 0 otherwise.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.domain.CouponTable;
import com.welravia.network.request.CoupontableRequest;
import com.welravia.network.response.CoupontableResponse;

/*
 * 根据优惠券id获取优惠券，参数：Long couponid
 */
public class CoupontableTask extends CommonAsyncTask {
	private CouponTable coupontable;

	public CoupontableTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params[0] must be a Long; the cast happens before the try.
		Long couponid = (Long) params[0];
		CoupontableRequest req = new CoupontableRequest();
		req.setCouponId(couponid);
		CoupontableResponse response = null;
		try {
			response = client.execute(req);
		} catch (Exception e) {
			// Failures are only logged; response stays null and the result is 0.
			e.printStackTrace();
		}
		if (response != null && "1".equals(response.getReturnCode())) {
			// The coupon is stored as returned, so it can be null even when the task reports 1.
			coupontable = response.getCoupontable();
			return 1;
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	public CouponTable getCoupontable() {
		return coupontable;
	}

	public void setCoupontable(CouponTable coupontable) {
		this.coupontable = coupontable;
	}
}
