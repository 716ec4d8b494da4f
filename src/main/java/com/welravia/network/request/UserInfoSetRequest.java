/*
 * Carries a profile or password change to the user service. Nickname, old and new password sit
 * side by side with an operateType code, which is sent as-is for the server to interpret, since
 * nothing here picks fields by it. getTextParams puts all six caller fields into the map whether
 * set or not, then appends the shared AppPreference values. check is empty, so no field is
 * required on the client side.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.UserInfoSetResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 用户信息设置
 * */
public class UserInfoSetRequest implements FFCSRequest<UserInfoSetResponse> {

	private String userId;
	private String streamNo;
	private String nickName;
	private String oldPassword;
	private String newPassword;
    /**
     * A primitive int, so an operateType that was never set is sent as 0, not omitted or null.
     */
    private int operateType;

    public void  setUserId(String value) {
        this.userId = value;
    }
    
    public String getUserId() {
        return this.userId;
    }

	public String getStreamNo() {
		return streamNo;
	}

	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

	@Override
	public String getApiMethodName() {
		return "/userService/setUserInfo";
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
        // Keys are added for every caller field even when the value is null; what FFCSHashMap does
        // with a null value decides what reaches the server.
        txtParams.put("streamNo", getStreamNo());
		txtParams.put("userId", getUserId());
		txtParams.put("nickName", getNickName());
		txtParams.put("oldPassword", getOldPassword());
		txtParams.put("newPassword", getNewPassword());
        // Unlike the String fields, this int is passed straight to the map.
        txtParams.put("operateType", getOperateType());
        // With no stored cityid this sends 591L, the same fallback used for countyid below.
        txtParams.put("cityid",AppPreference.getLong("cityid",591L));
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel",AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
        // countyid falls back to the stored cityid as text: cityid 123 with no countyid gives
        // "123", and "591" if neither is saved.
        txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid",591l))));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	@Override
	public Long getTimestamp() {
		// A new clock reading is taken on each call; the setter below ignores its argument.
		return System.currentTimeMillis();
	}

	@Override
	public void setTimestamp(Long timestamp) {
		
	}

	@Override
	public Class<UserInfoSetResponse> getResponseClass() {
		return UserInfoSetResponse.class;
	}

	@Override
	public void check() throws ApiRuleException {

	}
}
