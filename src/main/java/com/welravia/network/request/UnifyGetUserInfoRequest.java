/*
 * Builds a "/unifiedAccount/getUserInfo" call identified by a stream number, a user id and an
 * access token, all set by the caller. getTextParams() puts those three first, then the common
 * AppPreference values, which it reads fresh on each call. The caller's accessToken is separate
 * from the stored "token" preference, and both are sent. check() accepts any state, and
 * getResponseClass() selects UnifyGetUserInfoResponse. getTimestamp() returns the current time on
 * each call, while setTimestamp() ignores its argument.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.UnifyGetUserInfoResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class UnifyGetUserInfoRequest implements FFCSRequest<UnifyGetUserInfoResponse> {

    private String	streamNo;

    private String	userId;

    private String	accessToken;


    public String getStreamNo() {
        return streamNo;
    }


    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }


    public String getUserId() {
        return userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getAccessToken() {
        return accessToken;
    }


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    @Override
    public String getApiMethodName() {
        return "/unifiedAccount/getUserInfo";
    }


    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();

        txtParams.put("streamNo", getStreamNo());
        txtParams.put("userId", getUserId());
        txtParams.put("accessToken", getAccessToken());
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        // Defaults to null when no token is stored.
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // Uses the stored countyid, or else the stored cityid as text; when neither is stored the
        // value is "591".
        txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public void setTimestamp(Long at) {

    }

    /**
     * No rule is enforced here, so a request with all three fields unset still builds a map.
     */
    @Override
    public void check() throws ApiRuleException {

    }

    @Override
    public Class<UnifyGetUserInfoResponse> getResponseClass() {

        return UnifyGetUserInfoResponse.class;
    }

}
