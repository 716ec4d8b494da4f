/*
 * Builds the parameter map for a category list from typeid and fcid on this object, plus shared
 * values read from AppPreference on each build. typeid is the only field checked before sending,
 * and no timestamp is carried. CategoryForConvinenceRequest reuses this map and may replace its
 * city.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.CategoryResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 分类列表：typeid 分类类型，fcid 父分类(0 或空为顶级)
 */
public class CategoryRequest implements FFCSRequest<CategoryResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * The only field check() validates. fcid may stay null for the top level.
	 */
	private Long typeid;
	/**
	 * 父分类编号
	 */
	private Long fcid;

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

	@Override
	public void check() throws ApiRuleException {
		RequestCheckUtils.checkNotEmpty(typeid, "typeid");
	}

	@Override
	public String getApiMethodName() {
		return "/categorytable/list";
	}

	@Override
	public Class<CategoryResponse> getResponseClass() {
		return CategoryResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		// A new map is built on each call, which lets subclasses take it from super and change
		// entries, as CategoryForConvinenceRequest does with cityid.
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("typeid", this.typeid);
		txtParams.put("fcid", this.fcid);
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid falls back to the saved cityid, then to 591, turned into a string.
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// Returns null, and values given to setTimestamp are dropped.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
