/*
 * Builds the request for the "/categorytable/getOrderList" path. It has no fields of its own, so
 * getTextParams sends only the device, region and session values read from AppPreference, and the
 * reply is parsed as OrderListResponse.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.OrderListResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class OrderListRequest  implements FFCSRequest<OrderListResponse> {

    private static final long serialVersionUID = 448392823578795470L;

    @Override
    public void check() throws ApiRuleException {

    }

    @Override
    public String getApiMethodName() {
        return "/categorytable/getOrderList";
    }

    @Override
    public Class<OrderListResponse> getResponseClass() {
        return OrderListResponse.class;
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        // These values are read on every call; 591, 59, 0 and 1 are passed as defaults for keys
        // with nothing stored.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        // With no stored token, null is passed rather than an empty string.
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform","android");
        txtParams.put("mobilemodel",AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion",  AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // Without a stored countyid, the cityid is used as text, for example "592" when cityid 592
        // is stored, or "591" when neither key is stored.
        txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        // No timestamp is supplied; setTimestamp keeps nothing.
        return null;
    }

    @Override
    public void setTimestamp(Long timestamp) {

    }
}
