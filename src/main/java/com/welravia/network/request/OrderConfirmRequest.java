/*
 * Builds the request for the "/orderService/orderConfirm" path from streamNo, userId, packageId
 * and orderId, which are read through their getters. It adds device, region and session values
 * from AppPreference. check does nothing, so fields left unset go out as null, or as 0 for
 * packageId. The reply is parsed as OrderConfirmResponse.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.OrderConfirmResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class OrderConfirmRequest implements FFCSRequest<OrderConfirmResponse> {

    private String streamNo;
    private String userId;
    /**
     * This field is an int, so it is 0 when never set and can't be null like the other fields.
     */
    private int packageId;
    private String orderId;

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

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getApiMethodName() {
        return "/orderService/orderConfirm";
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("streamNo", getStreamNo());
        txtParams.put("userId", getUserId());
        // packageId is passed to put as an int, not turned into text here.
        txtParams.put("packageId",getPackageId());
        txtParams.put("orderId",getOrderId());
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
        // countyid falls back to the cityid as text: a stored cityid of 592 gives "592", and
        // nothing stored for either key gives "591".
        txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        // Reads the clock fresh on each call; setTimestamp keeps nothing, so this can't be fixed
        // to a chosen value.
        return System.currentTimeMillis();
    }

    @Override
    public void setTimestamp(Long timestamp) {

    }

    @Override
    public Class<OrderConfirmResponse> getResponseClass() {
        return OrderConfirmResponse.class;
    }

    @Override
    public void check() throws ApiRuleException {

    }
}
