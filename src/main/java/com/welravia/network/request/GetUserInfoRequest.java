/*
 * Builds the "/usertable/userInfo" request, which carries one caller-set bandisdn value and maps
 * to GetUserInfoResponse. check passes bandisdn to RequestCheckUtils.checkNotEmpty. getTextParams
 * puts bandisdn first, then adds the shared client context read from AppPreference, with platform
 * fixed to "android".
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetUserInfoResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetUserInfoRequest implements FFCSRequest<GetUserInfoResponse> {
    private static final long serialVersionUID = 448792823578795470L;
    private String bandisdn;

    public String getBandisdn() {
        return bandisdn;
    }

    public void setBandisdn(String bandisdn) {
        this.bandisdn = bandisdn;
    }

    @Override
    public void check() throws ApiRuleException {
        RequestCheckUtils.checkNotEmpty(bandisdn, "bandisdn");
    }

    @Override
    public String getApiMethodName() {
        return "/usertable/userInfo";
    }

    @Override
    public Class<GetUserInfoResponse> getResponseClass() {
        return GetUserInfoResponse.class;
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("bandisdn", this.bandisdn);
        // cityid, provinceid and channeltype are Long lookups with second arguments 591, 59 and 1.
        // fromUser, termSize, token, mobilemodel and platversion are String lookups.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // countyid passes the stored cityid as text for its second argument, so a cityid of 591
        // gives "591".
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
}
