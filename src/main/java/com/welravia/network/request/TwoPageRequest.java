/*
 * Builds the parameters for an icon lookup in which the city comes from the field set by the
 * caller. Device, version, token and region values are still read from AppPreference each time
 * getTextParams() runs. The caller sets cityid and type, check() enforces both, and the reply is
 * mapped to TwoPageResponse. getTimestamp() returns null, and setTimestamp() ignores its argument.
 */
package com.welravia.network.request;

import android.util.Log;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.TwoPageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * Request for "/iconlinktable/getIconsByCityid". check() requires both cityid and type, and both
 * are taken from this object when the params are built.
 */
public class TwoPageRequest implements FFCSRequest<TwoPageResponse> {


    private static final long serialVersionUID = 448792823578795470L;

    private Long	cityid;

    private Long	type;

    public Long getCityid() {
        return cityid;
    }

    public void setCityid(Long cityid) {
        this.cityid = cityid;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    @Override
    public void check() throws ApiRuleException {

        RequestCheckUtils.checkNotEmpty(cityid, "cityid");
        RequestCheckUtils.checkNotEmpty(type, "type");
    }


    @Override
    public String getApiMethodName() {
        return "/iconlinktable/getIconsByCityid";
    }


    @Override
    public Class<TwoPageResponse> getResponseClass() {
        return TwoPageResponse.class;
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();

        // The sent cityid comes from the field
        txtParams.put("cityid", cityid);
        txtParams.put("type", type);
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        // Logs the stored version under the tag "currentVersion", appending an empty string to
        // turn the long into text. It reads AppPreference a second time instead of reusing the
        // value just put.
        Log.i("currentVersion",AppPreference.getLong("currentVersion", 0L)+"");
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // The countyid fallback uses the stored cityid from AppPreference, not the cityid field.
        // So with field cityid 592, stored cityid 591 and no stored countyid, the request sends
        // cityid 592 but countyid "591".
        txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        return null;
    }

    @Override
    public void setTimestamp(Long at) {

    }
}
