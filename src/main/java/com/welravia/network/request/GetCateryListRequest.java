/*
 * Builds a category-list query for /categorytable/list, answered as GetCateryListResponse. The
 * three optional ids are sent beside the shared session and device fields from AppPreference, and
 * cityid is the one field where the caller's value overrides a stored one. check enforces nothing,
 * so any combination of unset ids is passed on.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetCateryListResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 分类列表
 */
public class GetCateryListRequest implements FFCSRequest<GetCateryListResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * Category type id; check does not require it.
	 */
	private Long typeid;
	/**
	 * 父分类编号
	 */
	private Long fcid;
	/**
	 * Overrides the stored city when non-null.
	 */
	private Long cityid;

	public Long getTypeid() {
		return typeid;
	}

	public void setTypeid(Long typeid) {
		this.typeid = typeid;
	}

	public Long getFcid() {
		return fcid;
	}

	public void setFcid(Long fcid) {
		this.fcid = fcid;
	}

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

	@Override
	public void check() throws ApiRuleException {
	}

	@Override
	public String getApiMethodName() {
		return "/categorytable/list";
	}

	@Override
	public Class<GetCateryListResponse> getResponseClass() {
		return GetCateryListResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		// typeid and fcid are put as they are, null when unset.
		txtParams.put("typeid", this.typeid);
		txtParams.put("fcid", this.fcid);
		// 设置了城市就发送它，否则发送保存的 cityid
		txtParams.put("cityid", this.cityid != null ? this.cityid : AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid ignores the cityid field: with cityid set to 100 and no countyid or cityid
		// stored, the map holds cityid 100 but countyid "591".
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// No timestamp is carried, and setTimestamp discards its value.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
