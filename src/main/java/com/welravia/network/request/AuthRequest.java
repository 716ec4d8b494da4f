/*
 * Describes the auth/authenticate call with AuthResponse as the response class. It sends the
 * device identifiers imei and imsi with streamNo and userId, plus the device and region values
 * from AppPreference shared by the other requests. check accepts any field values, and no
 * timestamp is supplied.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.AuthResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class AuthRequest implements FFCSRequest<AuthResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	
	private String imei;

	private String imsi;
	private String streamNo;
	private String userId;

	@Override
	public void check() throws ApiRuleException {

	}

	
	@Override
	public String getApiMethodName() {
		return "auth/authenticate";
	}

	@Override
	public Class<AuthResponse> getResponseClass() {
		return AuthResponse.class;
	}

	/**
	 * The four identity fields are sent as set, including when null. The preference values follow,
	 * with countyid falling back to the stored cityid as text and token defaulting to null.
	 */
	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("imei", getImei());
		txtParams.put("imsi", getImsi());
		txtParams.put("streamNo", getStreamNo());
		txtParams.put("userId", getUserId());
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
	 * Always null, because setTimestamp below discards whatever it is given.
	 */
	@Override
	public Long getTimestamp() {
		return null;
	}
	

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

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

	@Override
	public void setTimestamp(Long timestamp) {
		
	}

}
