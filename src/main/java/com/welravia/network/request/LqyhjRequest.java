/*
 * Builds the request for the "/coupontable/getTicket" path from the Long fields couponid, custid
 * and number, plus the shared device, region and session values from AppPreference. check performs
 * no validation, so fields that were never set are put into the map as null. getResponseClass
 * selects LqyhjResponse for the reply.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.LqyhjResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class LqyhjRequest implements FFCSRequest<LqyhjResponse> {

    private static final long serialVersionUID = 4487928235787954769L;
    private Long couponid;  //优惠券编码
    private Long custid;  //客户id
    private Long number;

    public Long getCouponid() {
        return couponid;
    }

    public void setCouponid(Long couponid) {
        this.couponid = couponid;
    }

    public Long getCustid() {
        return custid;
    }

    public void setCustid(Long custid) {
        this.custid = custid;
    }

    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    @Override
    public void check() throws ApiRuleException {

    }

    @Override
    public String getApiMethodName() {
        return "/coupontable/getTicket";
    }

    @Override
    public Class<LqyhjResponse> getResponseClass() {
        return LqyhjResponse.class;
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("couponid",couponid);
        txtParams.put("custid",custid);
        txtParams.put("number",number);
        // These values are read from AppPreference on every call; 591, 59, 0 and 1 are the values
        // passed as defaults for keys with nothing stored.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        // A token with nothing stored is passed as null, not as an empty string.
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform","android");
        txtParams.put("mobilemodel",AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion",  AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // With no stored countyid, the cityid is sent as text, for example "591" when cityid is
        // also unset.
        txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        // Each call reads the clock anew instead of returning a stored value; setTimestamp keeps
        // nothing, so this value can't be overridden.
        return System.currentTimeMillis();
    }

    @Override
    public void setTimestamp(Long timestamp) {

    }

}
