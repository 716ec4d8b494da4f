/*
 * Holds one advertisement record as plain fields with getters and setters and no checks. Each
 * String field is null until set, while operateType is a primitive int and reads 0 until set.
 */
package com.welravia.network.domain;

public class AdvertInfo {
	private String advertId;
	private String iconAddr;
	private String title;
	private int operateType;
	private String posterAddr;
	private String couponDesc;
	private String referenceId;
	private String linkAddr;
	/**
	 * createTime is kept as a String, with no parsing or format check in this class.
	 */
	private String createTime;
	public String getAdvertId() {
		return advertId;
	}
	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}
	public String getIconAddr() {
		return iconAddr;
	}
	public void setIconAddr(String iconAddr) {
		this.iconAddr = iconAddr;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getOperateType() {
		return operateType;
	}
	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}
	public String getPosterAddr() {
		return posterAddr;
	}
	public void setPosterAddr(String posterAddr) {
		this.posterAddr = posterAddr;
	}
	public String getCouponDesc() {
		return couponDesc;
	}
	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}
	public String getReferenceId() {
		return referenceId;
	}
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
	public String getLinkAddr() {
		return linkAddr;
	}
	public void setLinkAddr(String linkAddr) {
		this.linkAddr = linkAddr;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
}
