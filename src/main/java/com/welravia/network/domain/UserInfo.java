/*
 * Holds one user's identity and subscription data in a serializable bean. Each getter returns
 * exactly what its setter last stored, or null if it was never set.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;

	private String userId;
	/**
	 * userMdn, imsi and imei are Strings, so any leading zeros are kept as given.
	 */
	private String userMdn;
	private String imsi;
	private String imei;
	/**
	 * userType and telecomType are Integer codes whose meanings are not defined here. An unset one
	 * is null, and unboxing it to int throws NullPointerException.
	 */
	private Integer userType;
	private Integer telecomType;
	private String nickname;
	private String expireTime;
	private String orderTime;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserMdn(String userMdn) {
		this.userMdn = userMdn;
	}

	public String getUserMdn() {
		return userMdn;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImei() {
		return imei;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setTelecomType(Integer telecomType) {
		this.telecomType = telecomType;
	}

	public Integer getTelecomType() {
		return telecomType;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getNickname() {
		return nickname;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

}
