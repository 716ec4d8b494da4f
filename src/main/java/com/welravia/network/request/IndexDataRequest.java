/*
 * Builds the "indexService/indexList" request, mapped to IndexDataResponse, from two caller-set
 * strings, streamNo and userId. Unlike the other requests here, getTextParams adds no
 * AppPreference context and puts only these two keys. check validates nothing, so either value may
 * be null.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.IndexDataResponse;

import java.util.Map;

public class IndexDataRequest implements FFCSRequest<IndexDataResponse> {

    private String streamNo;
    private String userId;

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

    @Override
    public void check() throws ApiRuleException {

    }

    @Override
    public String getApiMethodName() {
        return "indexService/indexList";
    }

    @Override
    public Map<String, String> getTextParams() {
        // Declared through the Map<String, String> interface, so only the String getters' values
        // are put.
        Map<String, String> ffcsHashMap = new FFCSHashMap();
        ffcsHashMap.put("streamNo", this.getStreamNo());
        ffcsHashMap.put("userId", getUserId());
        return ffcsHashMap;
    }

    @Override
    public Class<IndexDataResponse> getResponseClass() {
        return IndexDataResponse.class;
    }

    @Override
    public Long getTimestamp() {
        return null;
    }

    @Override
    public void setTimestamp(Long timestamp) {

    }
}
