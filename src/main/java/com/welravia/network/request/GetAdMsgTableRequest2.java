/*
 * Builds the same paged advertisement query as GetAdMsgTableRequest, against "/admsgtable/getPage"
 * with a GetAdMsgTableResponse reply, but sends isIndex as 1. Callers set the page number, and
 * getTextParams adds the client context values read from AppPreference when it is called. check
 * never throws, so a null page number is passed through.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetAdMsgTableResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 根据广告分页信息列表
 */
public class GetAdMsgTableRequest2 implements
		FFCSRequest<GetAdMsgTableResponse> {

	/**
	 * Null until setPageNum is called, and sent under "pageNum".
	 */
	private Integer pageNum;

	/**
	 * Starts at 10 unless setNumPerPage changes it.
	 */
	private Integer numPerPage = 10;

	private Long cityid;

	/**
	 * No validation is done, so any field state is accepted.
	 */
	@Override
	public void check() throws ApiRuleException {

	}

	@Override
	public String getApiMethodName() {
		return "/admsgtable/getPage";
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("pageNum", this.pageNum);
		// isIndex is fixed at 1 here and at 0 in GetAdMsgTableRequest, which selects between the
		// two lists from the same path.
		txtParams.put("isIndex", 1l);
		// cityid is read from the preference, with 591 as the fallback.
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
		// Gives the current clock time on each call and does not reuse any earlier value.
		return System.currentTimeMillis();
	}

	@Override
	public Class<GetAdMsgTableResponse> getResponseClass() {
		return GetAdMsgTableResponse.class;
	}

	private static final long serialVersionUID = 4487928235787954769L;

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

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

}
