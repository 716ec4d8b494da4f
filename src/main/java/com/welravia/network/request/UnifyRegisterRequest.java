/*
 * Builds a "/unifiedAccount/register" call from five strings set by the caller: stream number,
 * user name, password, captcha and IMEI. getTextParams() adds them through their getters, then the
 * shared AppPreference values read fresh on each call, and returns one map. check() validates none
 * of the fields, so missing values reach the map as null. The reply is parsed into
 * UnifyRegisterResponse. getTimestamp() returns the current clock time each time it is called, and
 * setTimestamp() keeps nothing.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.UnifyRegisterResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class UnifyRegisterRequest implements FFCSRequest<UnifyRegisterResponse> {

    private String	streamNo;

    private String	userName;

    private String	password;

    private String	captcha;

    private String	imei;


    public String getStreamNo() {
        return streamNo;
    }


    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }


    public String getUserName() {
        return userName;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getPassword() {
        return password;
    }


    public void setPassword(String password) {
        this.password = password;
    }


    public String getCaptcha() {
        return captcha;
    }


    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }


    public String getImei() {
        return imei;
    }


    public void setImei(String imei) {
        this.imei = imei;
    }


    @Override
    public String getApiMethodName() {
        return "/unifiedAccount/register";
    }


    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("streamNo", getStreamNo());
        txtParams.put("userName", getUserName());
        txtParams.put("password", getPassword());
        // The captcha is sent in the same map as the user name and password, so all three must be
        // set before getTextParams() is called.
        txtParams.put("captcha", getCaptcha());
        txtParams.put("imei", getImei());
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        // fromUser defaults to a single space, not an empty string, when no value is stored.
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // Uses the stored countyid, else the stored cityid as text, else "591".
        txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        // The time is computed anew on every call, in milliseconds.
        return System.currentTimeMillis();
    }

    @Override
    public void setTimestamp(Long at) {

    }

    @Override
    public void check() throws ApiRuleException {

    }

    @Override
    public Class<UnifyRegisterResponse> getResponseClass() {

        return UnifyRegisterResponse.class;
    }
}
