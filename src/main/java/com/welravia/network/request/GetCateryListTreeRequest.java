/*
 * Requests the category tree from /categorytable/getTree, with the reply parsed into
 * GetCateryListTreeResponse. The caller's type and city are merged with stored session and device
 * values. city is sent under the key cityid and replaces the stored city only when it is non-null.
 * check requires no field.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetCateryListTreeResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 分类树，子分类在 categores 中
 */
public class GetCateryListTreeRequest implements FFCSRequest<GetCateryListTreeResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * 城市编号，作为 cityid 发送
	 */
	private Long city;
	/**
	 * 分类类型，未设置时不发送
	 */
	private Long type;

	public Long getCity() {
		return city;
	}

	public void setCity(Long city) {
		this.city = city;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	@Override
	public void check() throws ApiRuleException {
	}

	@Override
	public String getApiMethodName() {
		return "/categorytable/getTree";
	}

	@Override
	public Class<GetCateryListTreeResponse> getResponseClass() {
		return GetCateryListTreeResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("type", this.type);
		// 设置了城市就发送它，否则发送保存的 cityid
		txtParams.put("cityid", this.city != null ? this.city : AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		// The token has no default and is null when none is stored.
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid falls back to the stored cityid, not to the city field, so a request with city
		// 100 and nothing stored sends countyid "591".
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// No timestamp is carried, and setTimestamp ignores its argument.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
