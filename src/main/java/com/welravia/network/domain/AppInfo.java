/*
 * Holds the basic record of one app as a serializable bean, made of plain fields with getters and
 * setters and no validation. Its toString joins most fields into one line.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * APP基本信息
 * 
 * 
 */
public class AppInfo implements Serializable {
	/**
	 * Kept fixed so serialized forms of this class stay compatible. Changing it makes copies
	 * serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 5454155825314635342L;

	private String appId;

	private String appName;

	private String publishTime;

	private String updateTime;

	private Long spId;

	private String ownerContact;

	private String description;

	private String different;

	/**
	 * version is a String while innerVersion is a separate Integer. The two are set independently,
	 * and nothing here keeps them in step.
	 */
	private String version;

	private Integer appSize;

	private String downloadUrl;

	private String updateDesc;

	private String appPhoto;

	private String iconUrl;

	private String photoUrl;

	/**
	 * averageMark is a boxed Double and may be null, so any caller that unboxes it must check
	 * first.
	 */
	private Double averageMark;

	private Integer downloadCount;

	private Integer status;

	/**
	 * typeNames is a single String, and this class does not split it.
	 */
	private String typeNames;

	private String operator;

    /**
     * likeCount and noLikeCount are stored as given, with no check that they are non-negative.
     */
    private Integer likeCount;

    private Integer noLikeCount;
	
	private Integer innerVersion;


	public void setAppId(String v) {
		this.appId = v;
	}

	public String getAppId() {
		return this.appId;
	}

	public void setAppName(String v) {
		this.appName = v;
	}

	public String getAppName() {
		return this.appName;
	}

	public void setPublishTime(String v) {
		this.publishTime = v;
	}

	public String getPublishTime() {
		return this.publishTime;
	}

	public void setUpdateTime(String v) {
		this.updateTime = v;
	}

	public String getUpdateTime() {
		return this.updateTime;
	}

	public void setSpId(Long v) {
		this.spId = v;
	}

	public Long getSpId() {
		return this.spId;
	}

	public void setOwnerContact(String v) {
		this.ownerContact = v;
	}

	public String getOwnerContact() {
		return this.ownerContact;
	}

	public void setDescription(String v) {
		this.description = v;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDifferent(String v) {
		this.different = v;
	}

	public String getDifferent() {
		return this.different;
	}

	public void setVersion(String v) {
		this.version = v;
	}

	/**
	 * These accessors sit between setVersion and getVersion but touch only innerVersion.
	 */
	public Integer getInnerVersion() {
		return innerVersion;
	}

	public void setInnerVersion(Integer innerVersion) {
		this.innerVersion = innerVersion;
	}

	public String getVersion() {
		return this.version;
	}

	public void setAppSize(Integer v) {
		this.appSize = v;
	}

	public Integer getAppSize() {
		return this.appSize;
	}

	public void setDownloadUrl(String v) {
		this.downloadUrl = v;
	}

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public void setUpdateDesc(String v) {
		this.updateDesc = v;
	}

	public String getUpdateDesc() {
		return this.updateDesc;
	}

	public void setAppPhoto(String v) {
		this.appPhoto = v;
	}

	public String getAppPhoto() {
		return this.appPhoto;
	}

	public void setIconUrl(String v) {
		this.iconUrl = v;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setPhotoUrl(String v) {
		this.photoUrl = v;
	}

	public String getPhotoUrl() {
		return this.photoUrl;
	}

	public void setAverageMark(Double v) {
		this.averageMark = v;
	}

	public Double getAverageMark() {
		return this.averageMark;
	}

	public void setDownloadCount(Integer v) {
		this.downloadCount = v;
	}

	public Integer getDownloadCount() {
		return this.downloadCount;
	}

	public void setStatus(Integer v) {
		this.status = v;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setOperator(String v) {
		this.operator = v;
	}

	public String getOperator() {
		return this.operator;
	}

	public String getTypeNames() {
		return typeNames;
	}

	public void setTypeNames(String typeNames) {
		this.typeNames = typeNames;
	}


	public Integer getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public Integer getNoLikeCount() {
		return noLikeCount;
	}

	public void setNoLikeCount(Integer noLikeCount) {
		this.noLikeCount = noLikeCount;
	}

	/**
	 * likeCount, noLikeCount and innerVersion are left out, so those three never appear in the
	 * output. Fields that are null print as the word null through string concatenation. For
	 * example, an object with only appId "a" set gives "AppInfo [appId=a, appName=null, ...".
	 */
	@Override
	public String toString() {
		return "AppInfo [appId=" + appId + ", appName=" + appName + ", publishTime=" + publishTime + ", updateTime="
				+ updateTime + ", spId=" + spId + ", ownerContact=" + ownerContact + ", description=" + description
				+ ", different=" + different + ", version=" + version + ", appSize=" + appSize + ", downloadUrl="
				+ downloadUrl + ", updateDesc=" + updateDesc + ", appPhoto=" + appPhoto + ", iconUrl=" + iconUrl
				+ ", photoUrl=" + photoUrl + ", averageMark=" + averageMark + ", downloadCount=" + downloadCount
				+ ", status=" + status + ", typeNames=" + typeNames + ", operator=" + operator + "]";
	}

	
}
