/*
 * Builds one update request sent under "orderresptable/update" and read back as CommentResponse,
 * carrying an order id together with customer, product, service, order time, star and remark
 * values. Setters fill those fields, and check() requires only the order id. getTextParams()
 * copies every field into a new parameter map, then adds client and region values read from
 * AppPreference, each with a fallback when the key was never stored. The preferences should
 * therefore be saved before getTextParams() runs if their real values are wanted.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.CommentResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 底层请求，Request类添加新接口
 *
 */
public class CommentRequest implements FFCSRequest<CommentResponse> {

	/**
	 * Order id, and the only field that check() validates.
	 */
	private Long ordered;
	private Long custid;
	/**
	 * 服务名称
	 */
	private String productname;
	
	private Long productid;
	
	/**
	 * 用户姓名
	 */
	private String custname;
	
	private Long serviceid;
	
	private String ordertime;
	
	private Long servicestar;
	
	/**
	 * 备注
	 */
	private String remark;
	
	public Long getOrdered() {
		return ordered;
	}

	public void setOrdered(Long ordered) {
		this.ordered = ordered;
	}

	public Long getCustid() {
		return custid;
	}

	public void setCustid(Long custid) {
		this.custid = custid;
	}

	public Long getProductid() {
		return productid;
	}

	public void setProductid(Long productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public Long getServiceid() {
		return serviceid;
	}

	public void setServiceid(Long serviceid) {
		this.serviceid = serviceid;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public Long getServicestar() {
		return servicestar;
	}

	public void setServicestar(Long servicestar) {
		this.servicestar = servicestar;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public void check() throws ApiRuleException {
		RequestCheckUtils.checkNotEmpty(ordered, "ordered");
	}

	@Override
	public String getApiMethodName() {
		return "orderresptable/update";
	}

	/**
	 * No timestamp is kept: this returns null, and setTimestamp() discards its argument.
	 */
	@Override
	public Long getTimestamp() {
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}

	@Override
	public Class<CommentResponse> getResponseClass() {
		return CommentResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
    	txtParams.put("ordered",this.ordered);
    	txtParams.put("custid",this.custid);
    	txtParams.put("productid",this.productid);
    	txtParams.put("productname",this.productname);
    	txtParams.put("custname",this.custname);
    	txtParams.put("serviceid",this.serviceid);
    	txtParams.put("ordertime",this.ordertime);
    	txtParams.put("servicestar",this.servicestar);
    	txtParams.put("remark",this.remark);
        // These values are read from AppPreference on each call, so two calls can differ if the
        // preferences change in between. Fallbacks apply only for keys never stored, e.g. cityid
        // becomes 591 and currentVersion becomes 0.
        txtParams.put("cityid",  AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser",  AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion",  AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform","android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        //地区标识
        txtParams.put("provinceid",AppPreference.getLong("provinceid",59L));
        // countyid falls back to the stored cityid as text. With neither countyid nor cityid
        // stored, it becomes "591".
        String cityId = String.valueOf(AppPreference.getLong("cityid",591L));
        txtParams.put("countyid",AppPreference.getString("countyid",cityId));
        txtParams.put("channeltype",AppPreference.getLong("channeltype",1L));
		return txtParams;
	}

	/**
	 * The class extends only Object, so this returns Object's default text and none of the request
	 * fields.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
