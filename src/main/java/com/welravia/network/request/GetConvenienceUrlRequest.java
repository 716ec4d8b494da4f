/*
 * Requests the convenience-service page address from /categorytable/getConvenienceUrl, answered as
 * GetConvenienceUrlResponse. The caller's type and optional city join the customer id and session
 * values from AppPreference. The cityid field replaces the stored city only when it is non-null.
 * check enforces nothing, so type may be null.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetConvenienceUrlResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 取便民服务页面地址
 */
public class GetConvenienceUrlRequest implements FFCSRequest<GetConvenienceUrlResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * Null means the stored city is used.
	 */
	private Long cityid;
	private Long type;

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	@Override
	public void check() throws ApiRuleException {
	}

	@Override
	public String getApiMethodName() {
		return "/categorytable/getConvenienceUrl";
	}

	@Override
	public Class<GetConvenienceUrlResponse> getResponseClass() {
		return GetConvenienceUrlResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("type", this.type);
		// The customer id comes from preferences, 0 when none is stored, not from a field.
		txtParams.put("custid", AppPreference.getLong("custid", 0l));
		// 设置了城市就发送它，否则发送保存的 cityid
		txtParams.put("cityid", this.cityid != null ? this.cityid : AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid does not follow the cityid field: cityid 100 with nothing stored still sends
		// countyid "591".
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// No timestamp is carried, and setTimestamp discards its argument.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
