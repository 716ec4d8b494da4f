/*
 * Builds the parameters for the "/categorytable/getWheelIndex" call. getApiMethodName supplies the
 * path, and getResponseClass names the type the reply is parsed into. getTextParams merges the
 * custid held on this object with device, version, token and location values read from
 * AppPreference each time it is called, so preference changes show up on the next call.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetGameUrlResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetGameUrlRequest implements FFCSRequest<GetGameUrlResponse> {
	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * Sent unchanged as "custid". check() validates nothing, so if setCustid was never called the
	 * value reaching getTextParams is null.
	 */
	private Long custid;

	@Override
	public void check() throws ApiRuleException {

	}

	@Override
	public String getApiMethodName() {
		return "/categorytable/getWheelIndex";
	}

	@Override
	public Class<GetGameUrlResponse> getResponseClass() {
		return GetGameUrlResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("custid", custid);
		// Each AppPreference lookup passes its fallback as the second argument, here 591 for
		// cityid.
		txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion",
				AppPreference.getLong("currentVersion", 0L));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		// The token fallback is null rather than an empty string.
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams
				.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion",
				AppPreference.getString("platversion", ""));
		txtParams.put("provinceid",
				AppPreference.getLong("provinceid", 59L));
		// The countyid fallback is the stored cityid turned into text. With neither key stored,
		// countyid goes out as "591".
		txtParams.put("countyid", AppPreference.getString("countyid",
				String.valueOf(AppPreference.getLong("cityid", 591L))));
		txtParams.put("channeltype",
				AppPreference.getLong("channeltype", 1L));

		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// A null here means this request supplies no timestamp of its own.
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
