/*
 * Carries a phone number and an SMS code for checking on the server. Both must pass check() before
 * use. The map adds the shared values read from AppPreference on each build, and no timestamp is
 * carried.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.CheckAuthCodeResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 校验短信验证码
 */
public class CheckAuthCodeRequest implements FFCSRequest<CheckAuthCodeResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * 手机号码
	 */
	private String bandisdn;
	/**
	 * 短信验证码
	 */
	private String verifycode;

	public String getBandisdn() {
		return bandisdn;
	}

	/**
	 * Stored as given; spaces or a country prefix are not stripped here.
	 */
	public void setBandisdn(String bandisdn) {
		this.bandisdn = bandisdn;
	}

	public String getVerifycode() {
		return verifycode;
	}

	/**
	 * Kept as a string so that leading zeros in the code survive.
	 */
	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	@Override
	public void check() throws ApiRuleException {
		RequestCheckUtils.checkNotEmpty(bandisdn, "bandisdn");
		RequestCheckUtils.checkNotEmpty(verifycode, "verifycode");
	}

	@Override
	public String getApiMethodName() {
		return "/checkcodetable/checkCode";
	}

	@Override
	public Class<CheckAuthCodeResponse> getResponseClass() {
		return CheckAuthCodeResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		// The map is rebuilt on each call, so a code entered after the first build is picked up
		// once setVerifycode runs.
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("bandisdn", this.bandisdn);
		txtParams.put("verifycode", this.verifycode);
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		// token is whatever has been saved, or null before any is stored.
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid is the saved countyid, else the saved cityid, else 591, as text.
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// Always returns null, and a value given to setTimestamp is dropped.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
