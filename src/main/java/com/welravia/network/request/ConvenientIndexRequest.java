/*
 * Builds a call to "/categorytable/getConvenientIndex" that sends a city id plus the stored
 * customer id and client and region values, read back as ConvenientIndexResponse. The cityid field
 * starts at 591, so the call can be sent without calling any setter. check() accepts any state,
 * and no timestamp is kept.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.ConvenientIndexResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 底层请求，Request类添加新接口
 *
 */
public class ConvenientIndexRequest implements FFCSRequest<ConvenientIndexResponse> {
    
    private static final long serialVersionUID = 448392823578795470L;
    /**
     * Always supplies the cityid parameter, so the stored cityid preference is used only for the
     * countyid fallback below.
     */
    private Long cityid = 591l ;
    
    public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

	@Override
	public void check() throws ApiRuleException {
    	
    }
    
    @Override
    public String getApiMethodName() {
        return "/categorytable/getConvenientIndex";
    }
    
    @Override
    public Long getTimestamp() {
        return null;
    }
    
    @Override
    public void setTimestamp(Long timestamp) {
    }
    
    @Override
    public Class<ConvenientIndexResponse> getResponseClass() {
        return ConvenientIndexResponse.class;
    }
    
    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("cityid", this.cityid);
        // custid comes from AppPreference and falls back to 0 when none is stored.
        txtParams.put("custid", AppPreference.getLong("custid", 0L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        // 地区标识
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // With neither countyid nor cityid stored, countyid becomes "591", regardless of the
        // cityid field above.
        String cityId = String.valueOf(AppPreference.getLong("cityid", 591L));
        txtParams.put("countyid", AppPreference.getString("countyid", cityId));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }
}
