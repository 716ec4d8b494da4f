/*
 * Sends a customer id and a password to be checked against the account. Both go through check(),
 * and the map adds the shared values read from AppPreference on each build. No timestamp is
 * carried.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.CheckPasswdResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 校验已登录用户的密码
 */
public class CheckPasswdRequest implements FFCSRequest<CheckPasswdResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	/**
	 * Boxed Long, so an unset id stays null and is handed to checkNotEmpty that way.
	 */
	private Long custid;
	private String passwd;

	public Long getCustid() {
		return custid;
	}

	public void setCustid(Long custid) {
		this.custid = custid;
	}

	public String getPasswd() {
		return passwd;
	}

	/**
	 * Stored and sent as given; no hashing or trimming happens in this class.
	 */
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	@Override
	public void check() throws ApiRuleException {
		// custid and passwd are the only fields handed to checkNotEmpty.
		RequestCheckUtils.checkNotEmpty(custid, "custid");
		RequestCheckUtils.checkNotEmpty(passwd, "passwd");
	}

	@Override
	public String getApiMethodName() {
		return "/usertable/checkPasswd";
	}

	@Override
	public Class<CheckPasswdResponse> getResponseClass() {
		return CheckPasswdResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		// A fresh map is built on each call, so a changed password or id is used on the next
		// build.
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("custid", this.custid);
		txtParams.put("passwd", this.passwd);
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid is the saved countyid, else the saved cityid, else 591, as text.
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// Always returns null, and setTimestamp keeps nothing.
		return null;
	}

	@Override
	public void setTimestamp(Long timestamp) {
	}
}
