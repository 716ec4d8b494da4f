/*
 * Describes the request for one page of the message list, sent to /messagecentertable/page and
 * read back as GetMsgsResponse. Callers set pageNum and optionally numPerPage. getTextParams
 * combines these with customer, location, version, token and device values that it reads from
 * AppPreference each time it is called.
 */
package com.welravia.network.request;

import android.util.Log;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetMsgsResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/** 
 * 消息列表获取
 */
public class GetMsgsRequest implements FFCSRequest<GetMsgsResponse>{
	/**
	 * 地市id
	 */
	private Long cityid;
	/**
	 * 第几页
	 */
	private Integer pageNum;
	
	/**
	 * 每一页显示几条
	 */
	private Integer numPerPage = 10;
	
	
	/**
	 * Performs no validation, so a request with a null pageNum still passes.
	 */
	@Override
	public void check() throws ApiRuleException {
		
	}

	
	@Override
	public String getApiMethodName() {
		return "/messagecentertable/page";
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

	public Long getCityid() {
		return cityid;
	}


	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}


	@Override
	public Class<GetMsgsResponse> getResponseClass() {
		return GetMsgsResponse.class;
	}

	/**
	 * Unlike the other requests here, this returns the current clock time on every call rather
	 * than a stored value, because setTimestamp discards its argument.
	 */
	@Override
	public Long getTimestamp() {
		return System.currentTimeMillis();
	}

	@Override
	public void setTimestamp(Long timestamp){
	
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
        // numPerPage starts at 10, so a caller who only sets pageNum still sends a page size.
        txtParams.put("pageNum", this.pageNum);
        txtParams.put("numPerPage", this.numPerPage);
        txtParams.put("cityid", AppPreference.getLong("cityid",591L));
        txtParams.put("custid", AppPreference.getLong("custid",0L));
        Log.i("msgcustid", AppPreference.getLong("custid",0L)+"");
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion",AppPreference.getLong("currentVersion",0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform",  "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid",AppPreference.getLong("provinceid",59L));
        // countyid uses the stored countyid string when there is one, and otherwise the cityid
        // preference converted to text; for example, with neither stored it becomes "591".
        txtParams.put("countyid", AppPreference.getString("countyid", AppPreference.getLong("cityid",591L) + ""));
        txtParams.put("channeltype",AppPreference.getLong("channeltype",1L));
        return txtParams;
	}
	private static final long serialVersionUID = 4487928235787954769L;

	
}
