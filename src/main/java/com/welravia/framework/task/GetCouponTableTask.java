/*
 * Builds a paged coupon-table query from the fields set on the task and keeps the response for the
 * caller. Filters are copied only when present: cityid when not 0, categoryid when neither null
 * nor 0, and the other filters when not null. The page size is fixed at 10. doInBackground returns
 * 1 for return code "1"; any other code or an exception gives 0.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.CouponTablePageRequest;
import com.welravia.network.response.CouponTablePageResponse;

public class GetCouponTableTask extends CommonAsyncTask{

	private CouponTablePageResponse response;
	private int pageNum;
	private Long centerId;
	private Long areaid;
	private Long categoryid;
	private int type;
	private Long couponType;
	/**
	 * Zero means no city filter, because doInBackground sends cityid only when it differs from 0.
	 */
	private Long cityid = 0l;
	
	public GetCouponTableTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		int ret = 0;
		
		CouponTablePageRequest request = new CouponTablePageRequest();
		if (cityid != 0l) {
			request.setCityid(cityid);
		}
		if (centerId != null) {
			request.setCenterid(centerId);
		}
		if (areaid != null) {
			request.setAreaid(areaid);
		}
		// Category 0 is handled like null and is left out of the request.
		if (categoryid != null && categoryid != 0) {
			request.setCategoryid(categoryid);
		}
		if (couponType != null) {
			request.setCouponType(couponType);
		}
		
		// pageNum is 0 unless setPageNum was called.
		request.setPageNum(getPageNum());
		// The page size is fixed here; no field changes it.
		request.setNumPerPage(10);
		try {
			// The response is kept whatever its return code, so getResponse returns it even when
			// the method gives 0.
			response = client.execute(request);
			if (response != null) {
				
				if (response.getReturnCode() != null) {
					if (response.getReturnCode().equals("1")) {//成功
						ret = 1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public Long getCenterId() {
		return centerId;
	}

	public void setCenterId(Long centerId) {
		this.centerId = centerId;
	}

	public Long getAreaid() {
		return areaid;
	}

	public void setAreaid(Long areaid) {
		this.areaid = areaid;
	}

	public Long getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(Long categoryid) {
		this.categoryid = categoryid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public CouponTablePageResponse getResponse() {
		return response;
	}

	public void setResponse(CouponTablePageResponse response) {
		this.response = response;
	}

	public Long getCouponType() {
		return couponType;
	}

	public void setCouponType(Long couponType) {
		this.couponType = couponType;
	}

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

	
	
}
