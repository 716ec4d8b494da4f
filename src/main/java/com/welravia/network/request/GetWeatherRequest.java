/*
 * Builds a weather request for "areacfgtable/getWeather", mapped to GetWeatherResponse, that takes
 * no input. It has no fields and check does nothing. getTextParams sends only the client context
 * read from AppPreference, so the cityid and provinceid sent depend entirely on what is stored
 * there.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetWeatherResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetWeatherRequest implements FFCSRequest<GetWeatherResponse> {

	@Override
	public String getApiMethodName() {
		return "areacfgtable/getWeather";
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
		// countyid's second argument is the stored cityid converted with String.valueOf; that
		// lookup's own second argument is 591.
		txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong(
				"cityid", 591L))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {

	}

	@Override
	public Class<GetWeatherResponse> getResponseClass() {
		return GetWeatherResponse.class;
	}

	@Override
	public void check() throws ApiRuleException {

	}

}
