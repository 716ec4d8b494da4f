/*
 * Builds the request for the "/pushmsghis/list" path. It sends the caller-set streamNo plus
 * device, region and session values that getTextParams reads from AppPreference on every call. No
 * validation is done, and the reply is parsed as PushMsgHisResponse.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.PushMsgHisResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class PushMsgHisRequest implements FFCSRequest<PushMsgHisResponse> {

    private String streamNo;

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }


    @Override
    public void check() throws ApiRuleException {

    }

    @Override
    public String getApiMethodName() {
        return "/pushmsghis/list";
    }

    @Override
    public Class<PushMsgHisResponse> getResponseClass() {
        return PushMsgHisResponse.class;
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("streamNo", getStreamNo());
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        // When no token is stored, null is the default here, not an empty string.
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform","android");
        txtParams.put("mobilemodel",AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion",  AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // With no stored countyid, the cityid is sent as text, for example "591" when cityid is
        // also unset, or "592" when 592 is stored.
        txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        // Gives a fresh clock reading on every call; setTimestamp keeps nothing.
        return System.currentTimeMillis();
    }

    @Override
    public void setTimestamp(Long timestamp) {

    }
}
