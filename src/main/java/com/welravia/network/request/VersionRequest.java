/*
 * Asks for the newest app version. The only request-specific parameter is keyName, which starts
 * with a fixed key and can be replaced through its setter before sending. The stored
 * currentVersion goes along in the shared block, getTimestamp returns null, and the reply is
 * mapped to VersionResponse.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.VersionResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 软件更新版本
 *
 */
public class VersionRequest implements FFCSRequest<VersionResponse>{
	
    /**
     * Set at construction, so a request sent without calling setKeyName still carries this key.
     */
    private String keyName = "QZ_ANDROID_KEY" ;
    
	@Override
	public String getApiMethodName() {
		// Unlike the other request paths shown, this one has no leading slash; how it joins a base
		// address is left to the sending layer.
		return "versiontable/findNewVersion";
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("keyName", this.keyName);
		txtParams.put("cityid", AppPreference.getLong("cityid",591L));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		// Sends the version saved in preferences, or 0L if none is saved, so a fresh install
		// reports version 0.
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel",AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid",591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// Always null, so this request carries no timestamp.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}

	@Override
	public Class<VersionResponse> getResponseClass() {
		return VersionResponse.class;
	}

	@Override
	public void check() throws ApiRuleException {
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
}
