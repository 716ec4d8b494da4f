/*
 * Queries one page of the product catalogue from /producttable/page, parsed into
 * GetServiceListPageResponse. Callers set a category, a sort field and direction, a page size and
 * a page number, and check() insists only on pageNum. getTextParams builds a new map on each call
 * from those fields, plus location, version, token, device and channel values read from
 * AppPreference.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetServiceListPageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/** 
 * 产品目录查询
 */
public class GetServiceListPageRequest implements FFCSRequest<GetServiceListPageResponse>{

	/**
	 * 分类id
	 */
	private Long categoryid;
	
	
	/**
	 * 地市id
	 */
	private Long cityid;
	
	/**
	 * 排序字段
	 */
	private String orderField;
	
	/**
	 * 排序方向
	 */
	private String orderDirection;
	
	/**
	 * 每页的记录条数
	 */
	private Integer numPerPage;
	
	/**
	 * 当前页码
	 */
	private Integer pageNum;
	
	/* (non-Javadoc)
	 * @see com.welravia.android.api.FFCSRequest#getApiMethodName()
	 */
	@Override
	public String getApiMethodName() {
		return "/producttable/page";
	}

	/* (non-Javadoc)
	 * @see com.welravia.android.api.FFCSRequest#getTextParams()
	 */
	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
        // categoryid is optional; check() does not look at it, so a request without it still
        // validates.
        txtParams.put("categoryid", this.categoryid);
        // cityid is read from the stored preference, defaulting to 591.
        txtParams.put("cityid", AppPreference.getLong("cityid",591L));
        // The sort field and direction are passed through untouched, and nothing here restricts
        // their values.
        txtParams.put("orderField", this.orderField);
        txtParams.put("orderDirection", this.orderDirection);
        // numPerPage and pageNum have no defaults, and only pageNum must be present for check() to
        // pass.
        txtParams.put("numPerPage", this.numPerPage);
        txtParams.put("pageNum", this.pageNum);
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        //添加版本信息
        txtParams.put("currentVersion",AppPreference.getLong("currentVersion",0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        // token is the only string preference read with a null default.
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform",  "android");
        //设置手机型号
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        //设置手机的操作系统版本
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid",AppPreference.getLong("provinceid",59L));
        // countyid uses the saved countyid string, or otherwise the cityid preference turned into
        // text; for example, a cityid of 591 gives "591".
        txtParams.put("countyid", AppPreference.getString("countyid", AppPreference.getLong("cityid",591L) + ""));
        txtParams.put("channeltype",AppPreference.getLong("channeltype",1L));
        return txtParams;
	}

	/* (non-Javadoc)
	 * @see com.welravia.android.api.FFCSRequest#getTimestamp()
	 */
	@Override
	public Long getTimestamp() {
		// Returns null every time, because setTimestamp below discards what it is given.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.welravia.android.api.FFCSRequest#setTimestamp(java.lang.Long)
	 */
	@Override
	public void setTimestamp(Long timestamp){
		
	}

	/* (non-Javadoc)
	 * @see com.welravia.android.api.FFCSRequest#getResponseClass()
	 */
	@Override
	public Class<GetServiceListPageResponse> getResponseClass() {
		return GetServiceListPageResponse.class;
	}

	/* (non-Javadoc)
	 * @see com.welravia.android.api.FFCSRequest#check()
	 */
	@Override
	public void check() throws ApiRuleException {
		// pageNum is the single required value, so every other field may stay null.
		RequestCheckUtils.checkNotEmpty(this.pageNum, "pageNum");
	}
	
	/** @param categoryid categoryid to set */ 
	public void setCategoryid(Long categoryid){
		// The setters only store values, and nothing is sent until getTextParams reads them.
		this.categoryid = categoryid;
	}
	/**
	 * @return categoryid
	 */ 
	public Long getCategoryid( ){
		return this.categoryid;
	}
	/** @param orderField orderField to set */ 
	public void setOrderField(String orderField){
		this.orderField = orderField;
	}
	/**
	 * @return orderField
	 */ 
	public String getOrderField( ){
		return this.orderField;
	}
	/** @param orderDirection orderDirection to set */ 
	public void setOrderDirection(String orderDirection){
		this.orderDirection = orderDirection;
	}
	/**
	 * @return orderDirection
	 */ 
	public String getOrderDirection( ){
		return this.orderDirection;
	}
	/** @param numPerPage numPerPage to set */ 
	public void setNumPerPage(Integer numPerPage){
		// A null page size is accepted here and also by check().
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
}
