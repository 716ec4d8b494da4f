/*
 * Describes the /errortable/report call, which carries a content id, an error type and an error
 * message along with the shared device and region values from AppPreference. Among the requests
 * here, it is the only one whose check validates its fields before the call. No timestamp is
 * supplied, and the response is parsed as BaoCuoResponse.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.BaoCuoResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class BaoCuoRequest implements FFCSRequest<BaoCuoResponse> {

	private static final long serialVersionUID = 448792823578795470L;
	
	private Long contentid;

	private String types;
	private String errorMsg;
	
	public Long getContentid() {
		return contentid;
	}

	public void setContentid(Long contentid) {
		this.contentid = contentid;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Passes each of the three fields with its parameter name to RequestCheckUtils.checkNotEmpty,
	 * in the order contentid, types, errorMsg. The signature lets check end with ApiRuleException.
	 */
	@Override
	public void check() throws ApiRuleException {
		RequestCheckUtils.checkNotEmpty(contentid, "contentid");
		RequestCheckUtils.checkNotEmpty(types, "types");
		RequestCheckUtils.checkNotEmpty(errorMsg, "errorMsg");
	}



	@Override
	public String getApiMethodName() {
		return "/errortable/report";
	}

	@Override
	public Class<BaoCuoResponse> getResponseClass() {
		return BaoCuoResponse.class;
	}

	/**
	 * The three report fields come first, then the preference values with defaults. countyid falls
	 * back to the stored cityid as text, and token defaults to null.
	 */
	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("contentid", this.contentid);
		txtParams.put("types", this.types);
		txtParams.put("errorMsg", this.errorMsg);
		
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));

		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	/**
	 * Always null, because setTimestamp discards its argument.
	 */
	@Override
	public Long getTimestamp() {
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
		
	}
	

}
