/*
 * Requests a coupon page address from /coupontable/getDiYongJuanUrl, with the reply parsed into
 * GetDiYongJuanUrlResponse. It has no fields of its own. Its parameters are entirely the stored
 * customer id plus session and device values from AppPreference, read again on each getTextParams
 * call.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetDiYongJuanUrlResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 取抵用券页面地址
 */
public class GetDiYongJuanUrlRequest implements FFCSRequest<GetDiYongJuanUrlResponse> {

	private static final long serialVersionUID = 4487928235787954769L;

	/**
	 * There are no caller-set fields, so there is nothing to validate.
	 */
	@Override
	public void check() throws ApiRuleException {
	}

	@Override
	public String getApiMethodName() {
		return "/coupontable/getDiYongJuanUrl";
	}

	@Override
	public Class<GetDiYongJuanUrlResponse> getResponseClass() {
		return GetDiYongJuanUrlResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		// 0 when no customer id is stored.
		txtParams.put("custid", AppPreference.getLong("custid", 0l));
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		// No default: null when no token is stored.
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// No timestamp is carried, and setTimestamp discards its argument.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
