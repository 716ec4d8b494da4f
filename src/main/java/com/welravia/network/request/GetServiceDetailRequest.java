/*
 * Fetches one product's details from /producttable/show, read back as GetServiceDetailResponse.
 * Callers set id, fromUser and weid, and check() requires all three. getTextParams sends them
 * together with the city, version, token, device and channel values read from AppPreference.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetServiceDetailResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 服务详情
 */
public class GetServiceDetailRequest implements
		FFCSRequest<GetServiceDetailResponse> {
	/**
	 * This is the same serialVersionUID value as in several other request classes in this package.
	 */
	private static final long serialVersionUID = 4487928235787954769L;
	private Long id;
	private String fromUser;
	private Long weid;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public Long getWeid() {
		return weid;
	}

	public void setWeid(Long weid) {
		this.weid = weid;
	}

	@Override
	public void check() throws ApiRuleException {
		RequestCheckUtils.checkNotEmpty(this.id, "id");
		RequestCheckUtils.checkNotEmpty(this.fromUser, "fromUser");
		RequestCheckUtils.checkNotEmpty(this.weid, "weid");
	}

	@Override
	public String getApiMethodName() {
		return "/producttable/show";
	}

	@Override
	public Class<GetServiceDetailResponse> getResponseClass() {
		return GetServiceDetailResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {

		FFCSHashMap txtParams = new FFCSHashMap();
		// A fresh map is built on each call, and id and weid come straight from the fields the
		// caller set.
		txtParams.put("id", id);
		txtParams.put("fromUser", fromUser);
		txtParams.put("weid", this.weid);
		// cityid is taken from preferences, defaulting to 591, not from this request.
		txtParams.put("cityid", AppPreference.getLong("cityid",
				591L));
		// This is the same key as the fromUser put above, put again afterwards, falling back to the
		// sfromuser preference only when the request has none (single space when nothing is stored).
		txtParams.put("fromUser", fromUser != null ? fromUser : AppPreference.getString("sfromuser",
				" "));
		// 添加版本信息
		txtParams.put("currentVersion",
				AppPreference.getLong("currentVersion", 0L));
		txtParams.put("termSize",
				AppPreference.getString("termSize", ""));
		// token has a null default, while the other string preferences default to an empty string
		// or a space.
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		// 设置手机型号
		txtParams.put("mobilemodel",
				AppPreference.getString("mobilemodel",
						""));
		// 设置手机的操作系统版本
		txtParams.put("platversion",
				AppPreference.getString("platversion",
						""));
		txtParams.put("provinceid",
				AppPreference.getLong("provinceid", 59L));
		// countyid is the saved countyid string, or otherwise the cityid preference as text; for
		// example, it is "591" when nothing is stored.
		txtParams.put(
				"countyid",
				AppPreference.getString(
						"countyid",
						AppPreference.getLong("cityid", 591L)
								+ ""));
		txtParams.put("channeltype", AppPreference.getLong(
				"channeltype", 1L));
		return txtParams;

	}

	@Override
	public Long getTimestamp() {
		// Returns null because no timestamp is kept, and setTimestamp ignores its argument.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp){
		
	}

}
