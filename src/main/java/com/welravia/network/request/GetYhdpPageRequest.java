/*
 * Builds a paged "/contentreporttable/page" request for one contentid, mapped to
 * GetYhdpPageResponse. The caller sets contentid, numPerPage and pageNum. getTextParams sends
 * these three, followed by the shared client context from AppPreference.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetYhdpPageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetYhdpPageRequest implements FFCSRequest<GetYhdpPageResponse> {

    private Long contentid;
    private Integer numPerPage;
    private Integer pageNum;

    @Override
    public String getApiMethodName() {
        return "/contentreporttable/page";
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        // contentid and numPerPage are put without any check, so they may be null here; only
        // pageNum goes through check.
        txtParams.put("contentid", contentid);
        txtParams.put("numPerPage", numPerPage);
        txtParams.put("pageNum", pageNum);
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // countyid's second argument is the stored cityid rendered as a string, so 591 becomes
        // "591".
        txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong(
                "cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }

    @Override
    public Class<GetYhdpPageResponse> getResponseClass() {
        return GetYhdpPageResponse.class;
    }

    @Override
    public void check() throws ApiRuleException {
        // Only pageNum goes to RequestCheckUtils.checkNotEmpty, so a request with no contentid or
        // numPerPage still passes this check.
        RequestCheckUtils.checkNotEmpty(pageNum, "pageNum");
    }

    public Long getContentid() {
        return contentid;
    }

    public void setContentid(Long contentid) {
        this.contentid = contentid;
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
}
