/*
 * Builds a "/unifiedAccount/getCode" call that carries a stream number and a mobile number.
 * getTextParams() reads both through their getters and adds the shared device and location values
 * from AppPreference. check() does no validation, so null fields pass through to the map. Each
 * getTimestamp() call returns the current clock time in milliseconds, and setTimestamp() does not
 * store the value it is given.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.UnifyGetCodeResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class UnifyGetCodeRequest implements FFCSRequest<UnifyGetCodeResponse> {



    private String	streamNo;

    private String	mobile;


    public String getStreamNo() {
        return streamNo;
    }


    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }


    public String getMobile() {
        return mobile;
    }


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    @Override
    public String getApiMethodName() {
        return "/unifiedAccount/getCode";
    }


    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        // Values are read through the getters, so a subclass that overrides a getter changes what
        // is sent.
        txtParams.put("streamNo", getStreamNo());
        txtParams.put("mobile", getMobile());
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // countyid falls back to the stored cityid as text, and to "591" when neither is stored.
        txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));

        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        // A new value is produced on every call, so two calls for the same request can return
        // different times.
        return System.currentTimeMillis();
    }

    @Override
    public void setTimestamp(Long at) {

    }

    @Override
    public void check() throws ApiRuleException {

    }

    @Override
    public Class<UnifyGetCodeResponse> getResponseClass() {

        return UnifyGetCodeResponse.class;
    }
}
