/*
 * Sends a reporter submission to /usertable/report, with the reply parsed into ReportResponse. Its
 * only field lets the caller replace the stored fromUser value. Everything else comes from
 * AppPreference, and check enforces nothing.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.ReportResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 记者上报
 */
public class ReportRequest implements FFCSRequest<ReportResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * 未设置时发送保存的 sfromuser
	 */
	private String fromUser;

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	/**
	 * No validation: a null fromUser is valid and selects the stored fallback.
	 */
	@Override
	public void check() throws ApiRuleException {
	}

	@Override
	public String getApiMethodName() {
		return "/usertable/report";
	}

	@Override
	public Class<ReportResponse> getResponseClass() {
		return ReportResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		// The preference key is sfromuser while the parameter is fromUser. If the field is unset
		// and nothing is stored, a single space is sent. Any non-null field value, even an empty
		// string, is sent as it is.
		txtParams.put("fromUser", this.fromUser != null ? this.fromUser : AppPreference.getString("sfromuser", " "));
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

	@Override
	public Long getTimestamp() {
		// No timestamp is carried, and setTimestamp discards its argument.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
