/*
 * Describes the auth/autoRegister call with AutoRegisterResponse as the response class. It sends
 * streamNo, userId and imei with the same device and region values from AppPreference. There is no
 * timestamp and no validation, so unset fields go out as null.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.AutoRegisterResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class AutoRegisterRequest implements FFCSRequest<AutoRegisterResponse> {
	
	private String streamNo;
	private String userId;

	private String imei;
	public String getStreamNo() {
		return streamNo;
	}

	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}


	@Override
	public String getApiMethodName() {
		return "auth/autoRegister";
	}

	/**
	 * Request fields come first, then preference values with defaults. countyid uses the stored
	 * cityid as text when no countyid is stored, for example "591" with neither stored.
	 */
	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("streamNo", this.getStreamNo());
		txtParams.put("userId", this.getUserId());
		txtParams.put("imei", this.getImei());
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));

		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));

		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	/**
	 * No timestamp is supplied, and setTimestamp ignores its argument.
	 */
	@Override
	public Long getTimestamp() {
		return null;
	}
	
	@Override
	public Class<AutoRegisterResponse> getResponseClass() {
		return AutoRegisterResponse.class;
	}

	@Override
	public void setTimestamp(Long timestamp) {
		
	}

	/**
	 * Performs no checks, so a missing imei or userId is not caught here.
	 */
	@Override
	public void check() throws ApiRuleException {
		
	}


}
