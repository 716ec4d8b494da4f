/*
 * Searches content by alias one page at a time through /contenttable/getPageByCondition, with the
 * reply read as GetSearchedContentableResponse. Unlike the sibling requests, it takes cityid from
 * its own field rather than from AppPreference. check() requires all four caller-set fields:
 * cityid, alias, numPerPage and pageNum. The remaining keys come from stored preferences.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetSearchedContentableResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/** 
 * 按条件分页搜索内容
 */
public class GetSearchedContenttableRequest implements FFCSRequest<GetSearchedContentableResponse>{

	@Override
	public String getApiMethodName() {
		return "/contenttable/getPageByCondition";
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
        // cityid here is the value the caller set, so the search can target a city other than the
        // stored one.
        txtParams.put("cityid", this.cityid);
        // alias, numPerPage and pageNum are put exactly as they were set; a missing one is caught
        // in check().
        txtParams.put("alias", this.alias);
        txtParams.put("numPerPage", this.numPerPage);
        txtParams.put("pageNum", this.pageNum);
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        //添加版本信息
        txtParams.put("currentVersion",AppPreference.getLong("currentVersion",0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform",  "android");
        //设置手机型号
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        //设置手机的操作系统版本
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid",AppPreference.getLong("provinceid",59L));
        // countyid falls back to the stored cityid preference, not to this request's cityid field;
        // with no countyid and no cityid preference saved, it is "591" whatever the field holds.
        txtParams.put("countyid", AppPreference.getString("countyid", AppPreference.getLong("cityid",591L) + ""));
        txtParams.put("channeltype",AppPreference.getLong("channeltype",1L));
        return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// Always returns null, because the setter below ignores its argument.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp){
		
	}

	@Override
	public Class<GetSearchedContentableResponse> getResponseClass() {
		return GetSearchedContentableResponse.class;
	}

	@Override
	public void check() throws ApiRuleException {
		// The cityid field must be set to pass check(); getTextParams sends it as the cityid
		// parameter.
		RequestCheckUtils.checkNotEmpty(this.cityid, "cityid");
		// alias, numPerPage and pageNum go through the same check as cityid, which covers every
		// value this object contributes to getTextParams.
		RequestCheckUtils.checkNotEmpty(this.alias, "alias");
		RequestCheckUtils.checkNotEmpty(this.numPerPage, "numPerPage");
		RequestCheckUtils.checkNotEmpty(this.pageNum, "pageNum");
	}
	
	/** @param numPerPage numPerPage to set */ 
	public void setNumPerPage(Integer numPerPage){
		// The backing fields are declared at the end of the class, and all four start null until
		// set.
		this.numPerPage = numPerPage;
	}
	/**
	 * @return numPerPage
	 */ 
	public Integer getNumPerPage( ){
		return this.numPerPage;
	}
	/** @param pageNum pageNum to set */ 
	public void setPageNum(Integer pageNum){
		this.pageNum = pageNum;
	}
	/**
	 * @return pageNum
	 */ 
	public Integer getPageNum( ){
		return this.pageNum;
	}
	/** @param cityid cityid to set */ 
	public void setCityid(Long cityid){
		this.cityid = cityid;
	}
	/**
	 * @return cityid
	 */ 
	public Long getCityid( ){
		return this.cityid;
	}
	/** @param alias alias to set */ 
	public void setAlias(String alias){
		this.alias = alias;
	}
	/**
	 * @return alias
	 */ 
	public String getAlias( ){
		return this.alias;
	}
	/**
	 * 每页显示的数量
	 */
	private Integer numPerPage;
	
	/**
	 * 第几页
	 */
	private Integer pageNum;
	
	/**
	 * 地市id
	 */
	private Long cityid;
	
	/**
	 * 别名
	 */
	private String alias;

}
