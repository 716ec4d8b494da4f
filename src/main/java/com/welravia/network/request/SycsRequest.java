/*
 * Builds a call to "coupontable/getNumberByCouponidAndCustid" keyed by a customer id and a coupon
 * id. check() requires both to be non-empty, and getResponseClass() points the reply at
 * SycsResponse. getTextParams() joins the two ids with device and location values read from
 * AppPreference on each call, so the map reflects the preferences at build time rather than at
 * construction. No timestamp is supplied: getTimestamp() returns null and setTimestamp() discards
 * its argument.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.SycsResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class SycsRequest implements FFCSRequest<SycsResponse> {

    private static final long serialVersionUID = 448792823578795470L;

    private Long	custid;

    private Long	couponid;

    public Long getCustid() {
        return custid;
    }

    public void setCustid(Long custid) {
        this.custid = custid;
    }

    public Long getCouponid() {
        return couponid;
    }

    public void setCouponid(Long couponid) {
        this.couponid = couponid;
    }

    @Override
    public void check() throws ApiRuleException {
        RequestCheckUtils.checkNotEmpty(custid, "custid");
        RequestCheckUtils.checkNotEmpty(couponid, "couponid");
    }


    @Override
    public String getApiMethodName() {
        return "coupontable/getNumberByCouponidAndCustid";
    }


    @Override
    public Class<SycsResponse> getResponseClass() {
        return SycsResponse.class;
    }


    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();

        // Both ids are read from the fields when the map is built, so the setters must have run
        // before this method is called.
        txtParams.put("custid", custid);
        txtParams.put("couponid", couponid);

        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        // When no token is stored, the value handed to the map is null.
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // The fallback reads the stored cityid again (591 when absent) rather than a field,
        // because this request has no city field.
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
