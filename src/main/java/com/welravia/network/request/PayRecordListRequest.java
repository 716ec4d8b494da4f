/*
 * Builds the request for the "/payService/queryPayRecord" path from userId and streamNo, plus
 * device, region and session values read from AppPreference. check does nothing, so either field
 * may still be null when getTextParams puts it in the map. The reply is parsed as
 * PayRecordListResponse.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.PayRecordListResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class PayRecordListRequest implements FFCSRequest<PayRecordListResponse> {

    private static final long serialVersionUID = 4487928235787954769L;

    private String userId;

    private String streamNo;

    public void setUserId(String value){
        userId = value;
    }

    public String getUserId(){
        return userId;
    }

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    @Override
    public void check() throws ApiRuleException {

    }

    @Override
    public String getApiMethodName() {
        return "/payService/queryPayRecord";
    }

    @Override
    public Class<PayRecordListResponse> getResponseClass() {
        return PayRecordListResponse.class;
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        // streamNo is read through its getter while userId is read from the field directly; since
        // the getter only returns the field, both routes give the same value.
        txtParams.put("streamNo", getStreamNo());
        txtParams.put("userId",userId);
        // 591, 59, 0 and 1 are the values passed as defaults when nothing is stored under the key,
        // and a missing token is passed as null.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize",AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform","android");
        txtParams.put("mobilemodel",AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion",  AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // Without a stored countyid, the cityid is sent as text: cityid 592 gives "592", and
        // nothing stored gives "591".
        txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));

        return txtParams;
    }

    @Override
    public Long getTimestamp() {
        // Gives a fresh clock reading on every call; setTimestamp keeps nothing.
        return System.currentTimeMillis();
    }

    @Override
    public void setTimestamp(Long timestamp) {

    }
}
