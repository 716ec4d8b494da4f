/*
 * Builds the parameter map for one page of adverts of a given type. The paging, ordering and type
 * values come from this object, while the rest are read from AppPreference at each call to
 * getTextParams. No field is checked locally, and each read of the timestamp gives the current
 * time.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.AdPageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 广告分页列表(按类型)
 */
public class AdPageRequest implements FFCSRequest<AdPageResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * 排序字段，为空时不排序
	 */
	private String orderField;
	private String orderDirection;
	/**
	 * 当前第几页
	 */
	private Integer pageNum;
	/**
	 * 当前页显示条数
	 */
	private Integer numPerPage = 10;
	/**
	 * 广告类型
	 */
	private Integer type;

	public String getOrderField() {
		return orderField;
	}

	public void setOrderField(String orderField) {
		this.orderField = orderField;
	}

	public String getOrderDirection() {
		return orderDirection;
	}

	public void setOrderDirection(String orderDirection) {
		this.orderDirection = orderDirection;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public Integer getNumPerPage() {
		return numPerPage;
	}

	public void setNumPerPage(Integer numPerPage) {
		this.numPerPage = numPerPage;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Checks nothing, so a null pageNum or type reaches getTextParams unchanged.
	 */
	@Override
	public void check() throws ApiRuleException {
	}

	@Override
	public String getApiMethodName() {
		return "/adverttable/getPage";
	}

	@Override
	public Class<AdPageResponse> getResponseClass() {
		return AdPageResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		// A fresh map is built on each call, so preference changes made between calls, such as a
		// new token, show up in the next request.
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("orderField", this.orderField);
		txtParams.put("orderDirection", this.orderDirection);
		txtParams.put("pageNum", this.pageNum);
		txtParams.put("numPerPage", this.numPerPage);
		txtParams.put("type", this.type);
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid falls back to the saved cityid as text. With no countyid saved and cityid 592
		// saved, it is "592"; with neither saved, it is "591".
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// Gives a new value on every call and ignores setTimestamp, so two reads differ and a
		// value that was set is never returned.
		return System.currentTimeMillis();
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
