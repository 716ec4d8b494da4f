/*
 * Targets "/categorytable/getHealthManagerIndex" and expects a GetHealthUrlResponse. The only
 * caller-supplied value is custid. The remaining fields, such as city, province, channel, device
 * model and token, are pulled from AppPreference inside getTextParams whenever it runs. The
 * request has no validation rules and no timestamp.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetHealthUrlResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetHealthUrlRequest implements FFCSRequest<GetHealthUrlResponse> {
	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * Holds the customer id put in the map under "custid"; null if never set.
	 */
	private Long custid;

	@Override
	public void check() throws ApiRuleException {

	}

	@Override
	public String getApiMethodName() {
		return "/categorytable/getHealthManagerIndex";
	}

	@Override
	public Class<GetHealthUrlResponse> getResponseClass() {
		return GetHealthUrlResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("custid", custid);
		// cityid here comes from preferences with 591 as fallback, not from a field on this
		// object.
		txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion",
				AppPreference.getLong("currentVersion", 0L));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams
				.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion",
				AppPreference.getString("platversion", ""));
		txtParams.put("provinceid",
				AppPreference.getLong("provinceid", 59L));
		// If countyid was never stored, the cityid value (default 591) is reused as a string.
		txtParams.put("countyid", AppPreference.getString("countyid",
				String.valueOf(AppPreference.getLong("cityid", 591L))));
		txtParams.put("channeltype",
				AppPreference.getLong("channeltype", 1L));

		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// No timestamp, and setTimestamp discards whatever it is given.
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
