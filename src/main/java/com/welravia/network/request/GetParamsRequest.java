/*
 * Describes a parameter lookup sent to /usertable/getParams, with the reply read as
 * GetParamsResponse. The only caller-set value is custid. getTextParams adds it to the common set
 * of city, version, token, device and channel values taken from AppPreference, and check() accepts
 * anything.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetParamsResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 参数获取
 */
public class GetParamsRequest implements FFCSRequest<GetParamsResponse>{
	/**
	 * This is the same serialVersionUID value as in the message, detail and URL request classes.
	 */
	private static final long serialVersionUID = 4487928235787954769L;
	
	private Long custid;//客户号
	/**
	 * There is no validation, so custid may stay null and the request still passes check().
	 */
	@Override
	public void check() throws ApiRuleException {
		
	}

	@Override
	public String getApiMethodName() {
		return "/usertable/getParams";
	}

	@Override
	public Class<GetParamsResponse> getResponseClass() {
		return GetParamsResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
        // custid is the only value taken from this object; every other key is read from
        // preferences on each call.
        txtParams.put("custid", this.custid);
        txtParams.put("cityid", AppPreference.getLong("cityid",591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        //添加版本信息
        txtParams.put("currentVersion",AppPreference.getLong("currentVersion",0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform",  "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid",AppPreference.getLong("provinceid",59L));
        // countyid falls back to the cityid preference in text form when no countyid string is
        // stored.
        txtParams.put("countyid", AppPreference.getString("countyid", AppPreference.getLong("cityid",591L) + ""));
        txtParams.put("channeltype",AppPreference.getLong("channeltype",1L));
        return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// No timestamp is kept, so this always returns null.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
		
	}

	public Long getCustid() {
		return custid;
	}

	public void setCustid(Long custid) {
		this.custid = custid;
	}

}
