/*
 * Builds a "/unifiedAccount/login" call that carries a stream number, user name, password and
 * IMEI, all set by the caller. getTextParams() reads those through the getters and appends device
 * and location values from AppPreference at call time. A preference changed between construction
 * and sending is therefore what gets sent. check() imposes nothing, and the reply type is
 * UnifyLoginResponse. getTimestamp() returns the clock time on each call, while setTimestamp()
 * drops its argument.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.UnifyLoginResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class UnifyLoginRequest implements FFCSRequest<UnifyLoginResponse> {

    private String	streamNo;

    private String	userName;

    private String	password;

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


    public String getImei() {
        return imei;
    }


    public void setImei(String imei) {
        this.imei = imei;
    }


    @Override
    public String getApiMethodName() {
        return "/unifiedAccount/login";
    }


    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("streamNo", getStreamNo());
        txtParams.put("userName", getUserName());
        // The password goes into the parameter map exactly as set; nothing in this class alters
        // it.
        txtParams.put("password", getPassword());
        txtParams.put("imei", getImei());
        // cityid here always comes from the stored preference (591 when absent), because the
        // request has no city field of its own.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // A stored countyid such as "5910" is sent as it is. Without one, the stored cityid is
        // used instead, so a stored cityid of 592 gives "592".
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

    @Override
    public void check() throws ApiRuleException {

    }

    @Override
    public Class<UnifyLoginResponse> getResponseClass() {

        return UnifyLoginResponse.class;
    }

}
