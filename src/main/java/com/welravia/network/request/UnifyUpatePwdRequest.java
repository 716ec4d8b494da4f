/*
 * Builds a "unifiedAccount/updatePwd" call that carries a stream number, user id, password,
 * nPassword and access token. getTextParams() puts those five in through their getters and then
 * appends the AppPreference values read when it runs. check() leaves all fields unvalidated. The
 * response class is UnifyUpatePwdResponse. getTimestamp() returns the current time in milliseconds
 * on every call, and setTimestamp() ignores what it is given.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.UnifyUpatePwdResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class UnifyUpatePwdRequest implements FFCSRequest<UnifyUpatePwdResponse> {

    private String	streamNo;

    private String	userId;

    private String	password;

    private String	nPassword;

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


    public String getPassword() {
        return password;
    }


    public void setPassword(String password) {
        this.password = password;
    }


    public String getnPassword() {
        return nPassword;
    }


    public void setnPassword(String nPassword) {
        this.nPassword = nPassword;
    }


    public String getAccessToken() {
        return accessToken;
    }


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    @Override
    public String getApiMethodName() {
        return "unifiedAccount/updatePwd";
    }


    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("streamNo", getStreamNo());
        txtParams.put("userId", getUserId());
        txtParams.put("password", getPassword());
        // Sent under the key "nPassword", next to "password". The two come from separate fields,
        // and nothing in this class compares them.
        txtParams.put("nPassword", getnPassword());
        // The caller's access token goes in under "accessToken". It is distinct from the stored
        // "token" preference added below, which defaults to null.
        txtParams.put("accessToken", getAccessToken());
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // Falls back to the stored cityid as text when no countyid is stored; with neither stored
        // the value is "591".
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
     * Nothing is checked here, so an unset field reaches the map as null.
     */
    @Override
    public void check() throws ApiRuleException {

    }

    @Override
    public Class<UnifyUpatePwdResponse> getResponseClass() {

        return UnifyUpatePwdResponse.class;
    }
}
