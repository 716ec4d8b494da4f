/*
 * Requests the details of one coupon by id from "coupontable/getCouponByCouponid" and expects a
 * CoupontableResponse. check passes couponId to RequestCheckUtils.checkNotEmpty, so setCouponId
 * must be called before the request is checked. getTextParams sends the id together with the
 * client context values read from AppPreference.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.CoupontableResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 优惠券详情（根据优惠券ID查询）
 *
 */
public class CoupontableRequest implements FFCSRequest<CoupontableResponse> {


	/**
	 * The only value specific to this request; it is null until setCouponId is called.
	 */
	private Long couponId;


	@Override
	public void check() throws ApiRuleException {
		RequestCheckUtils.checkNotEmpty(this.couponId, "couponId");
	}

	@Override
	public String getApiMethodName() {
		// This path has no leading slash, unlike the other request paths in this package.
		return "coupontable/getCouponByCouponid";
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("couponId", this.couponId);
		// cityid comes only from the stored preference, 591 when none is stored, because this
		// class has no field to override it.
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion",
				0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference
				.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		txtParams
				.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public void setTimestamp(Long timestamp) {

	}

	@Override
	public Long getTimestamp() {
		// No timestamp is supplied for this request, unlike the paged requests, which return the
		// current time.
		return null;
	}

	@Override
	public Class<CoupontableResponse> getResponseClass() {
		return CoupontableResponse.class;
	}

	public Long getCouponId() {
		return couponId;
	}

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	private static final long serialVersionUID = 448792823578795470L;

}
