/*
 * Builds the request for the "/orderService/queryPayResult" path from streamNo and orderId, read
 * through their getters, plus device, region and session values from AppPreference. check does
 * nothing, so either field may be null when the map is built. The reply is parsed as
 * QueryPayResultResponse.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.QueryPayResultResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class QueryPayResultRequest implements FFCSRequest<QueryPayResultResponse> {

    private String streamNo;
    private String orderId;

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getApiMethodName() {
        return "/orderService/queryPayResult";
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("streamNo", getStreamNo());
        txtParams.put("orderId",getOrderId());
        // These values are read anew on every call; 591, 59, 0 and 1 are the values passed as
        // defaults when nothing is stored.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform","android");
        txtParams.put("mobilemodel",AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion",  AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // countyid falls back to the cityid as text: a stored cityid of 592 gives "592", and
        // nothing stored for either key gives "591".
        txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        // Reads the clock on every call; setTimestamp keeps nothing, so a set value never replaces
        // this one.
        return System.currentTimeMillis();
    }

    @Override
    public void setTimestamp(Long timestamp) {

    }

    @Override
    public Class<QueryPayResultResponse> getResponseClass() {
        return QueryPayResultResponse.class;
    }

    @Override
    public void check() throws ApiRuleException {

    }
}
