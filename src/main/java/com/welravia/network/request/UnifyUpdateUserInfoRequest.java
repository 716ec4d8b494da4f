/*
 * Sends a new nickname for a user to the unified account service. Callers fill the four fields
 * through the setters; the request layer then takes the path from getApiMethodName, the parameters
 * from getTextParams and the reply type from getResponseClass. getTextParams merges those fields
 * with device and region values read from AppPreference when it runs, so they reflect what the
 * preferences hold then, not when the object was built. check does no validation, so fields left
 * unset still go into the map with null values.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.UnifyUpdateUserInfoResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class UnifyUpdateUserInfoRequest implements FFCSRequest<UnifyUpdateUserInfoResponse> {

    /**
     * 统一账号服务那里的流水号
     */
    private String streamNo;
    /**
     * Together with streamNo, these identify whose account is updated; all four fields stay null
     * until their setters are called.
     */
    private String userId;
    private String accessToken;
    private String nickName;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getApiMethodName() {
        return "/unifiedAccount/updateUserInfo";
    }

    @Override
    public Map<String, String> getTextParams() {
        // Caller fields come first, then a client block shared with the sibling requests; some
        // preference keys differ from the parameter names, e.g. the stored "sfromuser" is sent as
        // "fromUser".
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("streamNo", this.getStreamNo());
        txtParams.put("userId", this.getUserId());
        txtParams.put("accessToken", this.getAccessToken());
        txtParams.put("nickName", this.getNickName());
        // With no stored cityid this sends 591L; the same literal is the fallback inside the
        // countyid lookup below.
        txtParams.put("cityid", AppPreference.getLong("cityid",591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel",AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
        // countyid falls back to the stored cityid as text: with no countyid saved and cityid
        // holding 123, "123" is sent, and with neither saved, "591".
        txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid", 591l))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        // A fresh clock reading is taken on every call, and setTimestamp discards its argument, so
        // the value cannot be pinned from outside.
        return System.currentTimeMillis();
    }

    @Override
    public void setTimestamp(Long timestamp) {

    }

    @Override
    public Class<UnifyUpdateUserInfoResponse> getResponseClass() {
        return UnifyUpdateUserInfoResponse.class;
    }

    @Override
    public void check() throws ApiRuleException {

    }

}
