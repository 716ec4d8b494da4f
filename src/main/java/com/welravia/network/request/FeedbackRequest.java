/*
 * Describes a feedback submission to the feedback/add API method, with the reply parsed into
 * FeedbackResponse. Only content is required. The caller's two fields are merged into one
 * parameter map with session and device values read from AppPreference, so callers set content and
 * optionally userId and the rest comes from stored preferences.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.FeedbackResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackRequest implements FFCSRequest<FeedbackResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * 统一账号 id，可为空
	 */
	private String userId;
	/**
	 * 反馈内容(含联系电话)
	 */
	private String content;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void check() throws ApiRuleException {
		// userId is not checked, so a blank user id still passes; content is the only value handed
		// to RequestCheckUtils.
		RequestCheckUtils.checkNotEmpty(content, "content");
	}

	@Override
	public String getApiMethodName() {
		return "feedback/add";
	}

	@Override
	public Class<FeedbackResponse> getResponseClass() {
		return FeedbackResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		// FFCSHashMap takes Long values as well as strings, since stored ids like cityid are put
		// without conversion.
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("userId", this.userId);
		txtParams.put("content", this.content);
		// Stored city id, falling back to 591 when none is saved.
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		// The token has no fallback: when none is stored, the value put is null.
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid is the stored string; with none stored it becomes the stored cityid as text,
		// e.g. no countyid and no cityid gives "591".
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// Requests carry no timestamp, and setTimestamp below discards its argument.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
