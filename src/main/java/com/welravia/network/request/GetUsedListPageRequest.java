/*
 * Builds the request for a paged list from "/contenttable/usedList" for one coupon id, with
 * GetUsedListPageResponse as its reply type. Callers set couponId, numPerPage and pageNum, and may
 * also set latitude and longitude. getTextParams turns these fields and values read from
 * AppPreference into the parameter map. Coordinates reach that map only if they pass a
 * leading-zero test.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetUsedListPageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetUsedListPageRequest implements FFCSRequest<GetUsedListPageResponse> {

    private Long couponId;
    private Integer numPerPage;
    private Integer pageNum;

    private Long cityid;
    private String latitude;
    private String longitude;

    @Override
    public String getApiMethodName() {

        return "/contenttable/usedList";
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("couponId", couponId);
        txtParams.put("numPerPage", numPerPage);
        txtParams.put("pageNum", pageNum);
        txtParams.put("latitude", latitude);
        txtParams.put("longitude", longitude);

        // cityid is read from AppPreference under "cityid" with 591 as the second argument, not
        // from this object's cityid field.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        // The latitude put earlier is replaced or removed here. It stays only when it is non-null
        // and does not start with "0". So "26.08" is kept, while null, "0" or "0.0" drop the key;
        // "-1.5" does not start with "0" and is kept.
        if (latitude != null && !latitude.startsWith("0")) {
            txtParams.put("latitude", latitude);
        } else {
            txtParams.remove("latitude");
        }
        // Same rule for longitude: "119.3" stays, "0.000" is removed.
        if (longitude != null && !longitude.startsWith("0")) {
            txtParams.put("longitude", longitude);
        } else {
            txtParams.remove("longitude");
        }
        // The keys from here on are the client context shared by the other requests in this
        // package. Each is an AppPreference lookup except platform, which is fixed to "android".
        // The token lookup passes null as its second argument.
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // countyid's second argument is the stored cityid rendered with String.valueOf, so a
        // cityid of 591 becomes "591".
        txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong(
                "cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));

        return txtParams;
    }

    @Override
    public Class<GetUsedListPageResponse> getResponseClass() {
        return GetUsedListPageResponse.class;
    }

    @Override
    public void check() throws ApiRuleException {
        // Only these three values go through RequestCheckUtils.checkNotEmpty. The coordinates need
        // no check because getTextParams drops them when they are null.
        RequestCheckUtils.checkNotEmpty(couponId, "couponId");
        RequestCheckUtils.checkNotEmpty(numPerPage, "numPerPage");
        RequestCheckUtils.checkNotEmpty(pageNum, "pageNum");
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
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

    @Override
    public Long getTimestamp() {
        return null;
    }

    @Override
    public void setTimestamp(Long timestamp) {

    }

    public Long getCityid() {
        return cityid;
    }

    public void setCityid(Long cityid) {
        this.cityid = cityid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
