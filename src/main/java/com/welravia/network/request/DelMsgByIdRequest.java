/*
 * Asks "/messagecentertable/removeById" to delete message-center entries named by the ids string
 * and expects a DelMsgByIdResponse. The ids value is sent unchanged as a single "ids" parameter,
 * next to the client context values read from AppPreference. This class does not split or parse
 * it, so its format is whatever the caller passes to setIds.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.DelMsgByIdResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 根据id删除消息中心信息
 */
public class DelMsgByIdRequest implements FFCSRequest<DelMsgByIdResponse> {

	/**
	 * Starts as an empty string, not null, so check passes an empty string to checkNotEmpty unless
	 * setIds was called.
	 */
	private String ids = "";

	@Override
	public void check() throws ApiRuleException {
		// Runs the value through RequestCheckUtils.checkNotEmpty under the name "ids".
		RequestCheckUtils.checkNotEmpty(this.ids, "ids");
	}

	@Override
	public String getApiMethodName() {
		return "/messagecentertable/removeById";
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		// The whole string goes out under one key, so a list of several ids must already be joined
		// by the caller.
		txtParams.put("ids", this.ids);
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion",
				0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference
				.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		txtParams
				.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public void setTimestamp(Long timestamp) {

	}

	@Override
	public Long getTimestamp() {
		// No timestamp is supplied, and setTimestamp discards any value it is given.
		return null;
	}

	@Override
	public Class<DelMsgByIdResponse> getResponseClass() {
		return DelMsgByIdResponse.class;
	}

	private static final long serialVersionUID = 448792823578795470L;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}
}
