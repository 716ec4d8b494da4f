/*
 * Describes the appinfo/applist call for a FFCSRequest-based client, with AppListResponse as the
 * response class. Its text parameters combine search and paging fields (keyWord, appType, start,
 * limit, sort) with device and region values read from AppPreference, each with a default when
 * nothing is stored. No timestamp is supplied, and check performs no validation.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.AppListResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class AppListRequest implements FFCSRequest<AppListResponse>{

	private String streamNo;
	private String userId;
	
	private String keyWord;
	/**
	 * Unlike the Integer paging fields, this is a primitive, so it is always sent and is 0 when
	 * never set.
	 */
	private int appType;
	private Integer start;
	private Integer limit;
	private Integer sort;
	
	public String getStreamNo() {
		return streamNo;
	}

	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}


	@Override
	public String getApiMethodName() {
		return "appinfo/applist";
	}

	
	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("streamNo", this.getStreamNo());
		txtParams.put("userId", this.getUserId());
		txtParams.put("keyWord", this.getKeyWord());
		txtParams.put("appType", this.getAppType());
		txtParams.put("start", this.getStart());
		txtParams.put("limit", this.getLimit());
		txtParams.put("sort", this.getSort());

		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));

		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		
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

	/**
	 * Supplies no timestamp, and setTimestamp discards its argument, so this always stays null.
	 */
	@Override
	public Long getTimestamp() {
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
		
	}

	/**
	 * Nothing is validated, so every field may be null when the request is sent.
	 */
	@Override
	public void check() throws ApiRuleException {
		
	}

	@Override
	public Class<AppListResponse> getResponseClass() {
		return AppListResponse.class;
	}

}
