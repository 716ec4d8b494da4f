/*
 * Builds the parameters for fetching one advert's details. It sends streamNo, userId and id from
 * this object, plus the shared values read from AppPreference. No field is checked before sending,
 * and no timestamp is carried.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.AdvertDetailResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 广告详情
 */
public class AdvertDetailRequest implements FFCSRequest<AdvertDetailResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * Not checked locally, and left null unless the caller sets it.
	 */
	private String streamNo;
	/**
	 * 统一账号 id，未登录时不设置
	 */
	private String userId;
	/**
	 * 广告编号
	 */
	private int id;

	public String getStreamNo() {
		return streamNo;
	}

	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Left unset when no one is logged in, which keeps the field null.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * id is a primitive int, so an unset request sends 0 rather than null.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public void check() throws ApiRuleException {
	}

	@Override
	public String getApiMethodName() {
		return "advert/detail";
	}

	@Override
	public Class<AdvertDetailResponse> getResponseClass() {
		return AdvertDetailResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		// The map is rebuilt on each call, so userId can be set after login and the next build
		// includes it.
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("streamNo", this.streamNo);
		txtParams.put("userId", this.userId);
		txtParams.put("id", this.id);
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid is the saved countyid, else the saved cityid as text, else "591".
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// Always returns null, and setTimestamp keeps nothing.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
