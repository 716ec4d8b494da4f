/*
 * Same "/itemstable/page" query as GetItemsPageRequest, but its reply is parsed into
 * GetItemsPageResponse2. The caller fills numPerPage, pageNum, phone, cityid, coordinates and
 * type. check() requires cityid, phone, numPerPage and pageNum. getTextParams then builds the map
 * from those fields plus preference values, with cityid itself taken from AppPreference rather
 * than from the field.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetItemsPageResponse2;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetItemsPageRequest2 implements FFCSRequest<GetItemsPageResponse2> {

    /**
     * Items per page, required before sending.
     */
    private Integer numPerPage;
    /**
     * Which page to fetch, required before sending.
     */
    private Integer pageNum;
    /**
     * Only used by check(). The cityid in the outgoing map comes from preferences, not from here.
     */
    private Long    cityid;
    private String  phone;
    /**
     * Optional coordinates stored as strings and forwarded without parsing.
     */
    private String  longitude;
    private String  latitude;
    /**
     * Optional filter sent under "type"; not validated.
     */
    private Long    type;

    @Override
    public String getApiMethodName() {
        return "/itemstable/page";
    }

    @Override
    public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		// 591 is the fallback when no cityid preference exists.
		txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
		txtParams.put("phone", phone);
		txtParams.put("numPerPage", numPerPage);
		txtParams.put("pageNum", pageNum);
		// Longitude and latitude are put as-is; null if the setters were not called.
		txtParams.put("longitude", longitude);
		txtParams.put("latitude", latitude);
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion",
				AppPreference.getLong("currentVersion", 0L));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token",null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid",
				AppPreference.getLong("provinceid", 59L));
		// Without a stored countyid this becomes the cityid preference as a string, e.g. "591".
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591L))));
		txtParams.put("channeltype",
				AppPreference.getLong("channeltype", 1L));
		txtParams.put("type", type);
		
		return txtParams;
    }

    @Override
    public Class<GetItemsPageResponse2> getResponseClass() {
        return GetItemsPageResponse2.class;
    }

    @Override
    public void check() throws ApiRuleException {
        // Validated in the listed order. check() declares ApiRuleException as the failure path.
        RequestCheckUtils.checkNotEmpty(cityid, "cityid");
        RequestCheckUtils.checkNotEmpty(phone, "phone");
        RequestCheckUtils.checkNotEmpty(numPerPage, "numPerPage");
        RequestCheckUtils.checkNotEmpty(pageNum, "pageNum");
    }

    public Integer getNumPerPage() {
        return numPerPage;
    }

    public void setNumPerPage(Integer numPerPage) {
        this.numPerPage = numPerPage;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Long getCityid() {
        return cityid;
    }

    public void setCityid(Long cityid) {
        this.cityid = cityid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

	@Override
	public Long getTimestamp() {
		// Null: no timestamp is attached.
		return null;
	}

	@Override
	public void setTimestamp(Long aLong) {
		
	}

}
