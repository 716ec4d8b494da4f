/*
 * Fetches a single message through "/messagecentertable/findByMessageid", parsed as
 * GetMsgDetailResponse. The caller sets id, and check() requires it. getTextParams adds the
 * customer id and the shared app, device and location values from AppPreference, all read at call
 * time. No timestamp is supplied.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetMsgDetailResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetMsgDetailRequest implements FFCSRequest<GetMsgDetailResponse> {
	private static final long serialVersionUID = 448792823578795470L;
	/**
	 * Message id, sent as "id" and required by check().
	 */
	private Long id;
	
	@Override
	public void check() throws ApiRuleException {
		// Rejects a missing id via RequestCheckUtils, which can throw ApiRuleException.
		RequestCheckUtils.checkNotEmpty(id, "id");
	}

	@Override
	public String getApiMethodName() {
		return "/messagecentertable/findByMessageid";
	}

	@Override
	public Class<GetMsgDetailResponse> getResponseClass() {
		return GetMsgDetailResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
		txtParams.put("id", id);
		// Unlike the custid field in the categorytable requests, custid here is read from
		// preferences, with 0 as the fallback when no customer is stored.
		txtParams.put("custid", AppPreference.getLong("custid", 0l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion",
				AppPreference.getLong("currentVersion", 0L));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token",null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid",
				AppPreference.getLong("provinceid", 59L));
		// When countyid is unset, the cityid preference (default 591) is sent as text.
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591L))));
		txtParams.put("channeltype",
				AppPreference.getLong("channeltype", 1L));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// This request supplies no timestamp, and setTimestamp keeps nothing.
		return null;
	}

	@Override
	public void setTimestamp(Long aLong) {
		
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
}
