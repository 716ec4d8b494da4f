/*
 * Builds a score lookup from a candidate number and an optional date, adding the shared values
 * read from AppPreference on each build. Only stCode is checked before sending, and no timestamp
 * is carried.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.CjcxResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 成绩查询(考试成绩和录取结果)
 */
public class CjcxRequest implements FFCSRequest<CjcxResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * 考生号
	 */
	private String stCode;
	/**
	 * 日期
	 */
	private String date;

	public String getStCode() {
		return stCode;
	}

	/**
	 * Stored as given, so any surrounding spaces are sent too.
	 */
	public void setStCode(String stCode) {
		this.stCode = stCode;
	}

	public String getDate() {
		return date;
	}

	/**
	 * date has no format check and may stay null; check() does not look at it.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public void check() throws ApiRuleException {
		// stCode is the only field handed to checkNotEmpty.
		RequestCheckUtils.checkNotEmpty(stCode, "stCode");
	}

	@Override
	public String getApiMethodName() {
		return "/scoretable/find";
	}

	@Override
	public Class<CjcxResponse> getResponseClass() {
		return CjcxResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		// Rebuilt on each call, so changing stCode or date between builds alters the next map.
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("stCode", this.stCode);
		txtParams.put("date", this.date);
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid is the saved countyid, else the saved cityid, else 591, as a string.
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// Always returns null, and setTimestamp drops its value.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
