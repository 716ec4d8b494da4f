/*
 * Registers a phone number or resets its password through /usertable/regAndReset, with the reply
 * parsed into RegandResetResponse. The phone number, new password and SMS code are all required by
 * check. They are sent as plain parameters alongside the stored session and device values. Nothing
 * in this class tells registration apart from reset; both use the same parameters.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.RegandResetResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 注册或重置密码：验证码正确时，号码未注册则注册，已注册则改为新密码
 */
public class RegandResetRequest implements FFCSRequest<RegandResetResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * 手机号码
	 */
	private String bandisdn;
	/**
	 * New password, sent as given with no transformation in this class.
	 */
	private String passwd;
	/**
	 * 短信验证码
	 */
	private String verifycode;

	public String getBandisdn() {
		return bandisdn;
	}

	public void setBandisdn(String bandisdn) {
		this.bandisdn = bandisdn;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getVerifycode() {
		return verifycode;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	@Override
	public void check() throws ApiRuleException {
		// Each of the three caller-set fields is checked; none of the stored preference values is.
		RequestCheckUtils.checkNotEmpty(bandisdn, "bandisdn");
		RequestCheckUtils.checkNotEmpty(passwd, "passwd");
		RequestCheckUtils.checkNotEmpty(verifycode, "verifycode");
	}

	@Override
	public String getApiMethodName() {
		return "/usertable/regAndReset";
	}

	@Override
	public Class<RegandResetResponse> getResponseClass() {
		return RegandResetResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("bandisdn", this.bandisdn);
		// The password goes into the map unchanged.
		txtParams.put("passwd", this.passwd);
		txtParams.put("verifycode", this.verifycode);
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		// null when no token is stored.
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid falls back to the stored cityid as text, so with neither stored it is "591".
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
