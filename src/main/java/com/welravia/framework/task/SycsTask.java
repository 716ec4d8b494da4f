/*
 * Deletes a coupon for a customer by customer id and coupon id, keeping the returned coupon
 * record. Code "0" or an ApiException returns 0. Any other code stores the coupon, and the final
 * check returns 1 only for "1" or a missing code.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.domain.CouponTable;
import com.welravia.network.request.SycsRequest;
import com.welravia.network.response.SycsResponse;

/*
 * 
 * 删除优惠卷
 */
public class SycsTask extends CommonAsyncTask {
	 private CouponTable coupontable;

	public SycsTask(AsyncUpdate asyncUpdate, Context mContext,
			int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params are the customer id, then the coupon id, both Long.
		Long custid = (Long) params[0];
		Long couponid = (Long) params[1];
		SycsRequest req = new SycsRequest();
		req.setCustid(custid);
		req.setCouponid(couponid);
		SycsResponse response = null;
		try {
			response = client.execute(req);
			if (response!=null&&response.getReturnCode()!=null) {
				if (response.getReturnCode().equals("0")) {
					return 0;
				}else {
					coupontable=response.getCoupontable();
				}
			}
			
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		// Example: code "1" gives 1; code "2" gives 0 with coupontable already stored.
		return (response!=null&&response.getReturnCode()!=null&&!response.getReturnCode().equals("1"))?0:1;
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
