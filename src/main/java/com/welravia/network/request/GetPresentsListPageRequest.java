/*
 * Requests one page of records from /reporttable/page, parsed into GetPresentsListPageResponse.
 * Callers set status, numPerPage and pageNum, and check() requires status. getTextParams sends
 * those three values together with city, version, token, device and channel values that are read
 * from AppPreference whenever the map is built.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetPresentsListPageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/** 
 * 分页获取列表
 */
public class GetPresentsListPageRequest implements FFCSRequest<GetPresentsListPageResponse>{
	/**
	 * 每页的记录条数
	 */
	private Integer numPerPage;
	
	/**
	 * 当前页码
	 */
	private Integer pageNum;
	
	/**
	 * 状态
	 */
	private Long status;
	
	
	@Override
	public String getApiMethodName() {
		return "/reporttable/page";
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
        // numPerPage and pageNum have no defaults and are not checked; only status is.
        txtParams.put("status", this.status);
        txtParams.put("numPerPage", this.numPerPage);
        txtParams.put("pageNum", this.pageNum);
        // cityid always comes from the preference, defaulting to 591, since this class has no
        // cityid field.
        txtParams.put("cityid", AppPreference.getLong("cityid",591L));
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
        // countyid is the stored countyid string, or otherwise the cityid preference joined to an
        // empty string; for example, it is "591" when neither is saved.
        txtParams.put("countyid", AppPreference.getString("countyid", AppPreference.getLong("cityid",591L) + ""));
        txtParams.put("channeltype",AppPreference.getLong("channeltype",1L));
        return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// Returns null, and because setTimestamp does nothing, no timestamp is ever recorded.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {

		
	}

	@Override
	public Class<GetPresentsListPageResponse> getResponseClass() {
		return GetPresentsListPageResponse.class;
	}

	@Override
	public void check() throws ApiRuleException {
		  // Only status is validated; as far as this check goes, pageNum and numPerPage are
		  // optional.
		  RequestCheckUtils.checkNotEmpty(this.status, "status");
	}
	
	/** @param numPerPage numPerPage to set */ 
	public void setNumPerPage(Integer numPerPage){
		// There is no page size default here, unlike the 10 used by the message request.
		this.numPerPage = numPerPage;
	}
	/** 
	* @Title: getNumPerPage
	* @Description: 每页的记录数量
	* @return 
	*/
	public Integer getNumPerPage( ){
		return this.numPerPage;
	}
	/** @param pageNum pageNum to set */ 
	public void setPageNum(Integer pageNum){
		this.pageNum = pageNum;
	}
	/** 
	* @Title: getPageNum
	* @Description: 当前页码
	* @return 
	*/
	public Integer getPageNum( ){
		return this.pageNum;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	
	
}
