/*
 * Requests "/contenttable/getIndexList" and maps the reply to GetHomeUrlListTaskResponse. Unlike
 * the sibling requests, cityid is a field on the object with its own default and is not read from
 * preferences. All other params come from AppPreference inside getTextParams. The timestamp is
 * taken from the clock on every read.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetHomeUrlListTaskResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetHomeUrlListTaskRequest implements
		FFCSRequest<GetHomeUrlListTaskResponse> {
	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * Starts at 591, so the request works without calling setCityid.
	 */
	private Long cityid = 591L;

	@Override
	public void check() throws ApiRuleException {

	}

	@Override
	public String getApiMethodName() {
		return "/contenttable/getIndexList";
	}

	@Override
	public Class<GetHomeUrlListTaskResponse> getResponseClass() {
		return GetHomeUrlListTaskResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		// Sends the field's value. countyid below still falls back to the cityid stored in
		// preferences, so the two can differ after setCityid.
		txtParams.put("cityid", cityid);
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion",
				AppPreference.getLong("currentVersion", 0L));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams
				.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion",
				AppPreference.getString("platversion", ""));
		txtParams.put("provinceid",
				AppPreference.getLong("provinceid", 59L));
		txtParams.put("countyid", AppPreference.getString("countyid",
				String.valueOf(AppPreference.getLong("cityid", 591L))));
		txtParams.put("channeltype",
				AppPreference.getLong("channeltype", 1L));

		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// Returns a new value on every call, so two reads of the same request can give different
		// times.
		return System.currentTimeMillis();
	}

	@Override
	public void setTimestamp(Long timestamp) {

	}

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

}
