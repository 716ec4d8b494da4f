/*
 * Builds a paged advertisement list query for "/admsgtable/getPage" and names
 * GetAdMsgTableResponse as the type for the reply, with the isIndex flag set to 0. Callers set the
 * page number, and getTextParams then adds the client context values read from AppPreference.
 * check never throws. GetAdMsgTableRequest2 uses the same path and response type, and the two
 * differ in the isIndex value they send.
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
public class GetAdMsgTableRequest implements FFCSRequest<GetAdMsgTableResponse> {

	/**
	 * 当前第几页
	 */
	private Integer pageNum;

	/**
	 * 当前页显示条数
	 */
	private Integer numPerPage = 10;

	/**
	 * 城市编号
	 */
	private Long cityid;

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
		// pageNum is null until setPageNum is called, since it has no default.
		txtParams.put("pageNum", this.pageNum);
		// isIndex is fixed at 0 here and at 1 in GetAdMsgTableRequest2; this is the only parameter
		// value that differs between the two classes.
		txtParams.put("isIndex", 0l);
		// cityid is taken from the stored preference, with 591 as the fallback.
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
		// Returns the current clock time on each call; setTimestamp above keeps nothing.
		return System.currentTimeMillis();
	}

	@Override
	public Class<GetAdMsgTableResponse> getResponseClass() {
		// Shares this response class with GetAdMsgTableRequest2.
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
