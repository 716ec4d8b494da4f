/*
 * Builds the "/usertable/shareResultsNotice" request, mapped to JsShareSuccessResponse, which
 * carries one caller-supplied shareInfo string. check passes shareInfo to
 * RequestCheckUtils.checkNotEmpty. getTextParams sends shareInfo first, then the client context
 * read from AppPreference, with platform fixed to "android".
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.JsShareSuccessResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class JsShareSuccessRequest implements FFCSRequest<JsShareSuccessResponse> {

	private static final long serialVersionUID = 448792823578795470L;
	private String shareInfo;

	@Override
	public void check() throws ApiRuleException {
		RequestCheckUtils.checkNotEmpty(shareInfo, "shareInfo");
	}

	@Override
	public String getApiMethodName() {
		return "/usertable/shareResultsNotice";
	}

	@Override
	public Class<JsShareSuccessResponse> getResponseClass() {
		return JsShareSuccessResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("shareInfo", this.shareInfo);
		txtParams.put("cityid", AppPreference.getLong("cityid",
				591L));
		txtParams.put("fromUser", AppPreference.getString(
				"sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong(
				"currentVersion", 0L));
		txtParams.put("termSize",
				AppPreference.getString("termSize", ""));
		// The token lookup passes null as its second argument, while the other String lookups pass
		// "" or " ".
		txtParams.put("token",
				AppPreference
						.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString(
				"mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString(
				"platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong(
				"provinceid", 59L));
		// countyid's second argument is the stored cityid as text; that cityid lookup passes 591
		// as its own second argument.
		txtParams.put("countyid", AppPreference.getString(
				"countyid", String.valueOf(AppPreference.getLong(
						"cityid", 591L))));
		txtParams.put("channeltype", AppPreference.getLong(
				"channeltype", 1L));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {

	}

	public String getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(String shareInfo) {
		this.shareInfo = shareInfo;
	}

}
