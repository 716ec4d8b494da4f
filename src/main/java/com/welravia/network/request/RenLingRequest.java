/*
 * Submits a merchant claim to /contenttable/renling, with the reply parsed into RenLingResponse.
 * The merchant id, contact name and phone are required by check, while type is optional. All four
 * are sent beside stored session and device values from AppPreference.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.RenLingResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 商家认领
 */
public class RenLingRequest implements FFCSRequest<RenLingResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * 商家编号(contentid)
	 */
	private Long id;
	/**
	 * 联系人
	 */
	private String name;
	/**
	 * 联系电话
	 */
	private String mobile;
	/**
	 * Optional: check does not require it, so it is put as null when unset.
	 */
	private Long type;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	@Override
	public void check() throws ApiRuleException {
		// type is the only caller field left out of validation.
		RequestCheckUtils.checkNotEmpty(id, "id");
		RequestCheckUtils.checkNotEmpty(name, "name");
		RequestCheckUtils.checkNotEmpty(mobile, "mobile");
	}

	@Override
	public String getApiMethodName() {
		return "/contenttable/renling";
	}

	@Override
	public Class<RenLingResponse> getResponseClass() {
		return RenLingResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("id", this.id);
		txtParams.put("name", this.name);
		// This mobile is the caller's contact value, separate from the mobilemodel key below,
		// which is read from preferences.
		txtParams.put("mobile", this.mobile);
		txtParams.put("type", this.type);
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// With no countyid stored, the stored cityid is sent as text, or "591" when that is
		// missing too.
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// No timestamp is carried, and setTimestamp discards its argument.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
