/*
 * Fetches the city list from /citycfgtable/list, with the reply parsed into
 * GetCityListTaskResponse. The optional status and province are merged with stored session and
 * device values. A caller's provinceid replaces the stored one only when it is non-null, and check
 * enforces nothing.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetCityListTaskResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 城市列表
 */
public class GetCityListTaskRequest implements FFCSRequest<GetCityListTaskResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * 省份编号，未设置时发送保存的 provinceid
	 */
	private String provinceid;
	/**
	 * Sent as it is, null when not set.
	 */
	private String status;

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public void check() throws ApiRuleException {
	}

	@Override
	public String getApiMethodName() {
		return "/citycfgtable/list";
	}

	@Override
	public Class<GetCityListTaskResponse> getResponseClass() {
		return GetCityListTaskResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("status", this.status);
		// cityid comes only from preferences here, because this request has no city field.
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		// provinceid is a String field, so the stored long is converted for the fallback: an unset
		// field with no stored province gives "59", while a set value such as "35" is sent
		// unchanged.
		txtParams.put("provinceid", this.provinceid != null ? this.provinceid : String.valueOf(AppPreference.getLong("provinceid", 59l)));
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
