/*
 * Submits a suggestion to /reporttable/add, with the reply parsed into SendAdviseResponse. The
 * name, phone and suggestion text are all required by check. They are sent beside session and
 * device values read from AppPreference.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.SendAdviseResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 提交建议(存为一条 ReportTable)
 */
public class SendAdviseRequest implements FFCSRequest<SendAdviseResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * Submitter's name; required by check.
	 */
	private String name;
	/**
	 * Submitter's phone; required by check and unrelated to the stored mobilemodel value.
	 */
	private String mobile;
	/**
	 * 建议内容
	 */
	private String details;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	@Override
	public void check() throws ApiRuleException {
		// Only the three caller fields are checked; stored values such as token are sent whatever
		// they hold.
		RequestCheckUtils.checkNotEmpty(name, "name");
		RequestCheckUtils.checkNotEmpty(mobile, "mobile");
		RequestCheckUtils.checkNotEmpty(details, "details");
	}

	@Override
	public String getApiMethodName() {
		return "/reporttable/add";
	}

	@Override
	public Class<SendAdviseResponse> getResponseClass() {
		return SendAdviseResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("name", this.name);
		txtParams.put("mobile", this.mobile);
		txtParams.put("details", this.details);
		// cityid comes only from preferences, because there is no city field.
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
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
