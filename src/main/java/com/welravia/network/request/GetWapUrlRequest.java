/*
 * Builds the "/usertable/findParams" request, mapped to GetWapUrlResponse. It sends the caller's
 * custid and type plus the shared client context from AppPreference. check is empty, so neither
 * value is required, and either may be null when getTextParams runs.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.GetWapUrlResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetWapUrlRequest implements FFCSRequest<GetWapUrlResponse> {

    private static final long serialVersionUID = 4487928235787954769L;
    private Long custid;
    private Long type;
    /**
     * Used only by its getter and setter; the cityid that getTextParams sends is read from
     * AppPreference instead.
     */
    private Long cityid;

    @Override
    public void check() throws ApiRuleException {
    }

    @Override
    public String getApiMethodName() {
        return "/usertable/findParams";
    }

    @Override
    public Class<GetWapUrlResponse> getResponseClass() {
        return GetWapUrlResponse.class;
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        // custid and type go in as Long values. FFCSHashMap's put accepts them directly even
        // though the method returns Map<String, String>.
        txtParams.put("custid", custid);
        txtParams.put("type", type);
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // countyid's second argument is the stored cityid as text, for example "591" for a cityid
        // of 591.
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

    public Long getCustid() {
        return custid;
    }

    public void setCustid(Long custid) {
        this.custid = custid;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Long getCityid() {
        return cityid;
    }

    public void setCityid(Long cityid) {
        this.cityid = cityid;
    }
}
