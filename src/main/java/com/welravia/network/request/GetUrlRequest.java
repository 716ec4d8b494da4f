/*
 * Asks /usertable/findUrl for address data, read back as GetUrlResponse. The class holds no
 * request fields, so check() accepts every instance. getTextParams fills the map entirely from
 * values it reads from AppPreference on each call.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetUrlResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 地址接口查询
 */
public class GetUrlRequest implements FFCSRequest<GetUrlResponse> {
	/**
	 * This is the same serialVersionUID value as in the message, parameter and detail requests.
	 */
	private static final long serialVersionUID = 4487928235787954769L;

	@Override
	public void check() throws ApiRuleException {
		
	}

	@Override
	public String getApiMethodName() {
		return "/usertable/findUrl";
	}

	@Override
	public Class<GetUrlResponse> getResponseClass() {
		return GetUrlResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
        // With no cityid preference stored, cityid is 591, and countyid below falls back to the
        // same value as text.
        txtParams.put("cityid", AppPreference.getLong("cityid",591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        //添加版本信息
        txtParams.put("currentVersion",AppPreference.getLong("currentVersion",0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        // token is read with a null default rather than an empty string.
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform",  "android");
        //设置手机型号
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        //设置手机的操作系统版本
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid",AppPreference.getLong("provinceid",59L));
        txtParams.put("countyid", AppPreference.getString("countyid", AppPreference.getLong("cityid",591L) + ""));
        txtParams.put("channeltype",AppPreference.getLong("channeltype",1L));
        return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// No timestamp is kept, and setTimestamp below does nothing.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
		
	}
	
	
}
