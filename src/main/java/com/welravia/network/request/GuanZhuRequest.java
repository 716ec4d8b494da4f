/*
 * Builds the "/contentusertable/attention" request, which links one contentid and one custid and
 * maps to GuanZhuResponse. check requires both ids through RequestCheckUtils.checkNotEmpty.
 * getTextParams sends the two ids ahead of the client context read from AppPreference.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GuanZhuResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GuanZhuRequest implements FFCSRequest<GuanZhuResponse> {
    private static final long serialVersionUID = 448792823578795470L;
    private Long contentid;
    private Long custid;

    @Override
    public void check() throws ApiRuleException {
        // contentid is checked first; if this call throws, custid is never checked.
        RequestCheckUtils.checkNotEmpty(contentid, "contentid");
        RequestCheckUtils.checkNotEmpty(custid, "custid");
    }

    @Override
    public String getApiMethodName() {
        return "/contentusertable/attention";
    }

    @Override
    public Class<GuanZhuResponse> getResponseClass() {
        return GuanZhuResponse.class;
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("contentid", contentid);
        txtParams.put("custid", custid);
        // cityid comes from AppPreference, not from a field of this request. provinceid and
        // channeltype are also Long lookups, with second arguments 59 and 1.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // countyid's second argument is the stored cityid turned into a string with
        // String.valueOf.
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

    public Long getContentid() {
        return contentid;
    }

    public void setContentid(Long contentid) {
        this.contentid = contentid;
    }

    public Long getCustid() {
        return custid;
    }

    public void setCustid(Long custid) {
        this.custid = custid;
    }
}
