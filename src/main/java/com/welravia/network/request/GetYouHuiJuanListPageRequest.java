/*
 * Builds a paged "/coupontable/couponlist" request, mapped to GetYouHuiJuanListPageResponse. The
 * caller sets custid, model, numPerPage and pageNum. getTextParams sends these four first, then
 * the client context read from AppPreference. check validates only pageNum.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.GetYouHuiJuanListPageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class GetYouHuiJuanListPageRequest implements FFCSRequest<GetYouHuiJuanListPageResponse> {

    private Integer numPerPage;
    private Integer pageNum;
    private Long custid;
    private Long model;

    @Override
    public String getApiMethodName() {
        return "/coupontable/couponlist";
    }

    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        // custid and model are Long values, while numPerPage and pageNum are Integer. Only pageNum
        // is checked, so the other three may be null when the map is built.
        txtParams.put("custid", custid);
        txtParams.put("model", model);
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
        // countyid's second argument is the stored cityid as text, read with 591 as that lookup's
        // second argument.
        txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong(
                "cityid", 591L))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
    }

    @Override
    public Class<GetYouHuiJuanListPageResponse> getResponseClass() {
        return GetYouHuiJuanListPageResponse.class;
    }

    @Override
    public void check() throws ApiRuleException {
        // pageNum is the only required field; custid, model and numPerPage can be left unset.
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

    public Long getCustid() {
        return custid;
    }

    public void setCustid(Long custid) {
        this.custid = custid;
    }

    public Long getModel() {
        return model;
    }

    public void setModel(Long model) {
        this.model = model;
    }

    @Override
    public Long getTimestamp() {
        return null;
    }

    @Override
    public void setTimestamp(Long timestamp) {

    }
}
