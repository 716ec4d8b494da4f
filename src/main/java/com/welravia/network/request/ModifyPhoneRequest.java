/*
 * Builds the request for the "/usertable/resetMobile" path from bandisdn, custid, verifycode and
 * mobile, plus the shared device, region and session values read from AppPreference. check covers
 * custid only, so the other three fields may be null or empty and still reach getTextParams. The
 * reply is parsed as ModifyPhoneResponse.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.ModifyPhoneResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class ModifyPhoneRequest implements FFCSRequest<ModifyPhoneResponse> {

    private static final long serialVersionUID = 4487928235787954769L;
    private String bandisdn;
    private Long custid;
    private String verifycode;
    private String mobile;


    @Override
    public void check() throws ApiRuleException {
        // Only custid is passed to RequestCheckUtils.checkNotEmpty; bandisdn, verifycode and
        // mobile are never checked.
        RequestCheckUtils.checkNotEmpty(custid, "custid");
    }

    @Override
    public String getApiMethodName() {
        return "/usertable/resetMobile";
    }

    @Override
    public Class<ModifyPhoneResponse> getResponseClass() {
        return ModifyPhoneResponse.class;
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        // custid is turned into text by string concatenation, so 42L becomes "42", and a null
        // custid becomes the four-letter text "null" rather than a null value.
        txtParams.put("custid","" + custid);
        txtParams.put("bandisdn",bandisdn);
        txtParams.put("verifycode",verifycode);
        txtParams.put("mobile",mobile);
        // The values from here on are read on every call, so anything saved in AppPreference after
        // the request object was created is still picked up.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        // When no token is stored, null is the default passed, not an empty string.
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform","android");
        txtParams.put("mobilemodel",AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion",  AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // countyid defaults to the cityid as text: nothing stored for either key gives "591", and
        // a stored cityid of 592 gives "592".
        txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591L))));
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

    public String getBandisdn() {
        return bandisdn;
    }

    public void setBandisdn(String bandisdn) {
        this.bandisdn = bandisdn;
    }

    public Long getCustid() {
        return custid;
    }

    public void setCustid(Long custid) {
        this.custid = custid;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
