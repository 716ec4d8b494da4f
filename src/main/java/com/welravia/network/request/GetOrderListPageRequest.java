/*
 * Builds the paged order-history query sent to /orderhisusertable/page, whose reply is read into
 * GetOrderListPageResponse. Callers fill in custid, status, the sort field and direction, the page
 * size and the page number through the setters. check() must see a custid, and getTextParams then
 * merges those fields with the location, version, token and device values held in AppPreference.
 * The timestamp hooks store nothing.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetOrderListPageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/** 
 * 获取订单列表
 */
public class GetOrderListPageRequest implements FFCSRequest<GetOrderListPageResponse>{

	/**
	 *客户号 
	 */
	private Long custid;
	
	/**
	 * 状态
	 */
	private Long status;
	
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
		return "/orderhisusertable/page";
	}

	/* (non-Javadoc)
	 * @see com.welravia.android.api.FFCSRequest#getTextParams()
	 */
	@Override
	public Map<String, String> getTextParams() {

        // A new map is built on each call, so changing a field after one call only affects later
        // calls.
        FFCSHashMap txtParams = new FFCSHashMap();
        // The six caller-set fields are put with no defaults of their own, and only custid is
        // validated by check().
        txtParams.put("custid", this.custid);
        txtParams.put("status", this.status);
        txtParams.put("orderField", this.orderField);
        txtParams.put("orderDirection", this.orderDirection);
        txtParams.put("numPerPage", this.numPerPage);
        txtParams.put("pageNum", this.pageNum);
        // cityid comes from the stored preference, with 591 as the fallback when none is saved,
        // not from any field of this request.
        txtParams.put("cityid", AppPreference.getLong("cityid",591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        //添加版本信息
        txtParams.put("currentVersion",AppPreference.getLong("currentVersion",0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        // Unlike the other string preferences, token is read with a null default rather than an
        // empty string.
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform",  "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid",AppPreference.getLong("provinceid",59L));
        // countyid is the stored countyid if there is one, and otherwise the cityid preference as
        // text; for example, a cityid of 591 becomes "591".
        txtParams.put("countyid", AppPreference.getString("countyid", AppPreference.getLong("cityid",591L) + ""));
        txtParams.put("channeltype",AppPreference.getLong("channeltype",1L));
        return txtParams;
	}

	/* (non-Javadoc)
	 * @see com.welravia.android.api.FFCSRequest#getTimestamp()
	 */
	@Override
	public Long getTimestamp() {
		// Returns null because this request carries no timestamp, and setTimestamp below keeps
		// none.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.welravia.android.api.FFCSRequest#setTimestamp(java.lang.Long)
	 */
	@Override
	public void setTimestamp(Long timestamp) {
		
	}

	/* (non-Javadoc)
	 * @see com.welravia.android.api.FFCSRequest#getResponseClass()
	 */
	@Override
	public Class<GetOrderListPageResponse> getResponseClass() {
		return GetOrderListPageResponse.class;
	}

	/* (non-Javadoc)
	 * @see com.welravia.android.api.FFCSRequest#check()
	 */
	@Override
	public void check() throws ApiRuleException {
		/*
		 * 对必填参数进行校验
		 */
		RequestCheckUtils.checkNotEmpty(this.custid, "custid");
	}

	/** @param custid custid to set */ 
	public void setCustid(Long custid){
		// custid must be set before check() runs, since it is the one required field of this
		// request.
		this.custid = custid;
	}
	/**
	 * @return custid
	 */ 
	public Long getCustid( ){
		return this.custid;
	}
	/** @param status status to set */ 
	public void setStatus(Long status){
		// status starts null if no setter is called, and check() does not object to that.
		this.status = status;
	}
	/**
	 * @return status
	 */ 
	public Long getStatus( ){
		return this.status;
	}
	/** @param orderField orderField to set */ 
	public void setOrderField(String orderField){
		// orderField and orderDirection are sent under separate keys, and neither value is
		// validated here.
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
		// numPerPage starts null in this class, and check() does not require it.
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
}
