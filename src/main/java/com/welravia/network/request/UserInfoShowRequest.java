/*
 * Asks the user service for a user's profile, identified by userId and streamNo. getTextParams
 * sends these two with the shared device and region values read from AppPreference, and the reply
 * is mapped to UserInfoShowResponse. Nothing is checked before sending.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.UserInfoShowResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 用户信息展示
 * */
public class UserInfoShowRequest implements FFCSRequest<UserInfoShowResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	private String userId;
	private String streamNo;

    public void  setUserId(String value) {
        this.userId = value;
    }
    
    public String getUserId() {
        return this.userId;
    }

	public String getStreamNo() {
		return streamNo;
	}

	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}

	@Override
	public void check() throws ApiRuleException {
		
	}

	@Override
	public String getApiMethodName() {
		return "/userService/queryInfo";
	}

	@Override
	public Class<UserInfoShowResponse> getResponseClass() {
		return UserInfoShowResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		// Both ids are put in even when null, because check performs no validation.
		txtParams.put("streamNo", getStreamNo());
		txtParams.put("userId", getUserId());
		// With no stored cityid this sends 591L; the same literal backs the countyid lookup below.
		txtParams.put("cityid",AppPreference.getLong("cityid",591L));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel",AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// Without a saved countyid, the stored cityid is sent as text, e.g. 123 becomes "123", or
		// "591" when neither is saved.
		txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid",591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// A fresh clock reading on every call; setTimestamp stores nothing, so an outside value
		// cannot replace it.
		return System.currentTimeMillis();
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
