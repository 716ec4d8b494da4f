/*
 * Requests the payment parameters for an order from "/ordertable/bestPay" and parses the reply as
 * GetBestPayParamsResponse. The caller supplies the order data as one string through
 * setOrderToPlatFromInfo. check passes that string to RequestCheckUtils.checkNotEmpty, and
 * getTextParams sends it unchanged alongside the client context values read from AppPreference.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetBestPayParamsResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 获取翼支付支付参数
 */
public class GetBestPayRequest implements FFCSRequest<GetBestPayParamsResponse> {

	/**
	 * 订单信息
	 */
	private String orderToPlatFromInfo;

	public String getOrderToPlatFromInfo() {
		return orderToPlatFromInfo;
	}

	public void setOrderToPlatFromInfo(String orderToPlatFromInfo) {
		this.orderToPlatFromInfo = orderToPlatFromInfo;
	}

	@Override
	public void check() throws ApiRuleException {
		// orderToPlatFromInfo is the only field this request checks.
		RequestCheckUtils.checkNotEmpty(this.orderToPlatFromInfo,
				"orderToPlatFromInfo");
	}

	@Override
	public String getApiMethodName() {
		return "/ordertable/bestPay";
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		// The order string is forwarded without parsing, so its content and encoding are fixed by
		// the caller.
		txtParams.put("orderToPlatFromInfo", this.orderToPlatFromInfo);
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
		// No timestamp is supplied, and setTimestamp keeps no value.
		return null;
	}

	@Override
	public Class<GetBestPayParamsResponse> getResponseClass() {
		// Replies are parsed into GetBestPayParamsResponse, whose name differs from this request
		// class's name.
		return GetBestPayParamsResponse.class;
	}

}
