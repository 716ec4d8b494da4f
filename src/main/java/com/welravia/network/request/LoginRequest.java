/*
 * Builds the request for the "/usertable/login" path. Callers set bandisdn and passwd, and check
 * hands both to RequestCheckUtils.checkNotEmpty. getTextParams then puts them in a map with
 * device, region and session values read from AppPreference on each call. getResponseClass selects
 * LoginResponse for the reply.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.LoginResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class LoginRequest implements FFCSRequest<LoginResponse> {

    private static final long serialVersionUID = 448792823578795470L;
    private String passwd;
    private String bandisdn;


    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getBandisdn() {
        return bandisdn;
    }

    public void setBandisdn(String bandisdn) {
        this.bandisdn = bandisdn;
    }

    @Override
    public void check() throws ApiRuleException {
        // bandisdn is checked before passwd, so if checkNotEmpty throws when both are empty, the
        // error concerns bandisdn.
        RequestCheckUtils.checkNotEmpty(bandisdn, "bandisdn");
        RequestCheckUtils.checkNotEmpty(passwd, "passwd");
    }

    @Override
    public String getApiMethodName() {
        return "/usertable/login";
    }

    @Override
    public Class<LoginResponse> getResponseClass() {
        return LoginResponse.class;
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("bandisdn",bandisdn);
        txtParams.put("passwd",passwd);
        // 591, 59, 0 and 1 in these lines are the values passed as defaults when nothing is stored
        // under the key.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        // With no stored token, null is passed here rather than an empty string.
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform","android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion",  AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // Without a stored countyid, the cityid is used as text: a stored cityid of 592 gives
        // "592", and nothing stored for either key gives "591".
        txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        // No timestamp is supplied for this request, and setTimestamp below keeps nothing.
        return null;
    }

    @Override
    public void setTimestamp(Long timestamp) {

    }
}
