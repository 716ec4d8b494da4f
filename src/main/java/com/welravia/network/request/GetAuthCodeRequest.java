/*
 * Requests a verification code for the phone number in bandisdn from
 * "/checkcodetable/getCodeByMobile" and parses the reply as GetAuthCodeResponse. check passes
 * bandisdn to RequestCheckUtils.checkNotEmpty, so the number must be set first. getTextParams then
 * sends it together with the client context values read from AppPreference, including a token that
 * is null when none is stored.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetAuthCodeResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 根据手机号码获得验证码
 */
public class GetAuthCodeRequest implements FFCSRequest<GetAuthCodeResponse> {

	/**
	 * 查询条件手机号
	 */
	private String bandisdn;

	public String getBandisdn() {
		return bandisdn;
	}

	public void setBandisdn(String bandisdn) {
		this.bandisdn = bandisdn;
	}

	@Override
	public void check() throws ApiRuleException {
		// The request is checked only for the presence of the phone number.
		RequestCheckUtils.checkNotEmpty(this.bandisdn, "bandisdn");
	}

	@Override
	public String getApiMethodName() {
		return "/checkcodetable/getCodeByMobile";
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		// The number is sent as given, and this class performs no format or length check on it.
		txtParams.put("bandisdn", this.bandisdn);
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion",
				0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		// token is null when no token is stored.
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
		// No timestamp is supplied for this request.
		return null;
	}

	@Override
	public Class<GetAuthCodeResponse> getResponseClass() {
		return GetAuthCodeResponse.class;
	}

	private static final long serialVersionUID = 4487928235787954769L;

}
