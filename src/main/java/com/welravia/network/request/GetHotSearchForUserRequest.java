/*
 * Parameters for "/searchcounttable/searchKeylist", parsed as GetHotSearchResponse. The class has
 * no fields. Every value comes from AppPreference at the moment getTextParams runs, so one
 * instance can be reused and picks up preference changes between calls. check() accepts anything
 * and no timestamp is supplied.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetHotSearchResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetHotSearchForUserRequest implements FFCSRequest<GetHotSearchResponse> {

    @Override
    public void check() throws ApiRuleException {
    }

    @Override
    public String getApiMethodName() {
        return "/searchcounttable/searchKeylist";
    }

    @Override
    public Class<GetHotSearchResponse> getResponseClass() {
        return GetHotSearchResponse.class;
    }

    @Override
    public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		// cityid uses 591 as the fallback when none is stored.
		txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion",
				AppPreference.getLong("currentVersion", 0L));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		// The token may be null when none was saved, since null is the fallback given.
		txtParams.put("token", AppPreference.getString("token",null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid",
				AppPreference.getLong("provinceid", 59L));
		// countyid falls back to the cityid preference rendered as text, e.g. "591" when nothing
		// is stored.
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591L))));
		txtParams.put("channeltype",
				AppPreference.getLong("channeltype", 1L));
		
		return txtParams;
    }

	@Override
	public Long getTimestamp() {
		// Null: this request carries no timestamp.
		return null;
	}

	@Override
	public void setTimestamp(Long aLong) {
		
	}
}
