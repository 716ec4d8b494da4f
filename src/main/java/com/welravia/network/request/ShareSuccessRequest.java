/*
 * Builds a call to "/usertable/shareSuccess" that carries a customer id and a type, both set
 * through the setters. check() rejects the request when either value is empty. getResponseClass()
 * names ShareSuccessResponse as the type the reply is parsed into. getTextParams() combines the
 * two fields with shared values that it reads from AppPreference each time it is called.
 * getTimestamp() always returns null, and setTimestamp() keeps nothing.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.ShareSuccessResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class ShareSuccessRequest implements FFCSRequest<ShareSuccessResponse> {

    private static final long serialVersionUID = 448792823578795470L;

    private Long	custid;

    private Long	type;

    @Override
    public void check() throws ApiRuleException {

        RequestCheckUtils.checkNotEmpty(custid, "bandisdn");
        RequestCheckUtils.checkNotEmpty(type, "type");
    }


    @Override
    public String getApiMethodName() {
        return "/usertable/shareSuccess";
    }


    @Override
    public Class<ShareSuccessResponse> getResponseClass() {
        return ShareSuccessResponse.class;
    }


    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();

        txtParams.put("custid", custid);
        txtParams.put("type", type);

        // Each shared value falls back to a fixed default when nothing is stored: cityid to 591,
        // provinceid to 59, channeltype to 1 and currentVersion to 0, while token falls back to
        // null.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // countyid uses the stored string when there is one; otherwise it uses the stored cityid
        // as text. With no countyid and a stored cityid of 592 it sends "592", and with neither
        // stored it sends "591".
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

}
