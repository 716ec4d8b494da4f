/*
 * Holds one customer account record in a serializable bean: ids, points, contact data, credentials
 * and several counters, each read and written through a plain accessor pair. Setters store values
 * unchanged, so this class never increments a counter or hashes or checks a credential.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class UserTable implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;

	private Long custid;
	private String fromuser; /* 自身openid */
	private Long businessid; /* 所属门店id */
	/**
	 * point is a nullable Long that this class never bounds, so negative values are stored as
	 * given.
	 */
	private Long point; /* 积分 */
	private String custname; /* 客户姓名 */
	private String bandisdn; /* 微信绑定手机号 */
	private  Long addressed; /* 旧系统遗留用户id */
	/**
	 * passwd and token are ordinary non-transient fields, so they are included whenever the object
	 * is serialized.
	 */
	private String passwd;
	private String picUrl;
	private String token;
	/**
	 * The counters are nullable Longs. Incrementing an unset one, as in
	 * setShareTimes(getShareTimes() + 1), throws NullPointerException on unboxing.
	 */
	private Long rowTimes;
	private Long shareTimes;
	private Long washShareTimes;
	private Long washTimes;
	/**
	 * isGive is a Long, not a boolean, so its getter is getIsGive, and which values it may hold is
	 * left to callers.
	 */
	private Long isGive;
	
	public Long getIsGive() {
		return isGive;
	}

	public void setIsGive(Long isGive) {
		this.isGive = isGive;
	}

	public void setCustid(Long custid) {
		this.custid = custid;
	}

	public Long getCustid() {
		return custid;
	}

	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}

	public String getFromuser() {
		return fromuser;
	}

	public void setBusinessid(Long businessid) {
		this.businessid = businessid;
	}

	public Long getBusinessid() {
		return businessid;
	}

	public void setPoint(Long point) {
		this.point = point;
	}

	public Long getPoint() {
		return point;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getCustname() {
		return custname;
	}

	public void setBandisdn(String bandisdn) {
		this.bandisdn = bandisdn;
	}

	public String getBandisdn() {
		return bandisdn;
	}

	public void setAddressed(Long addressed) {
		this.addressed = addressed;
	}

	public Long getAddressed() {
		return addressed;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Long getRowTimes() {
		return rowTimes;
	}

	public void setRowTimes(Long rowTimes) {
		this.rowTimes = rowTimes;
	}

	public Long getShareTimes() {
		return shareTimes;
	}

	public void setShareTimes(Long shareTimes) {
		this.shareTimes = shareTimes;
	}

	public Long getWashShareTimes() {
		return washShareTimes;
	}

	public void setWashShareTimes(Long washShareTimes) {
		this.washShareTimes = washShareTimes;
	}

	public Long getWashTimes() {
		return washTimes;
	}

	public void setWashTimes(Long washTimes) {
		this.washTimes = washTimes;
	}

}
