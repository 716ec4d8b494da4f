/*
 * Holds one picture record for a content item as a serializable bean, with plain getters and
 * setters and no validation.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * 内容对应图表
 * 
 */
public class ContentPicTable implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;

	/**
	 * id and contentid are separate Long fields, and nothing here checks one against the other.
	 */
	private Long id;

	private String picName;

	private String picDetails;

	/**
	 * status and checkStatus are independent boxed Longs. Setting one leaves the other unchanged,
	 * and both read null until set.
	 */
	private Long status;

	/**
	 * The time fields are kept as Strings exactly as given, with no parsing or format check.
	 */
	private String createTimeString;

	private String updateTimeString;

	private String remark;

	private Long contentid;

	/**
	 * picUrl is stored as given; this class neither builds it nor checks it against picName.
	 */
	private String picUrl;

	private Long checkStatus;

	private String telcmId;

	private String approvaltimeString;

	/**
	 * approvalmemo is independent of approvaltimeString, so either may be set alone.
	 */
	private String approvalmemo;

	public void setId(Long v) {
		this.id = v;
	}

	public Long getId() {
		return this.id;
	}

	public void setPicName(String v) {
		this.picName = v;
	}

	public String getPicName() {
		return this.picName;
	}

	public void setPicDetails(String v) {
		this.picDetails = v;
	}

	public String getPicDetails() {
		return this.picDetails;
	}

	public void setStatus(Long v) {
		this.status = v;
	}

	public Long getStatus() {
		return this.status;
	}

	public void setCreateTimeString(String v) {
		this.createTimeString = v;
	}

	public String getCreateTimeString() {
		return this.createTimeString;
	}

	public void setUpdateTimeString(String v) {
		this.updateTimeString = v;
	}

	public String getUpdateTimeString() {
		return this.updateTimeString;
	}

	public void setRemark(String v) {
		this.remark = v;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setContentid(Long v) {
		this.contentid = v;
	}

	public Long getContentid() {
		return this.contentid;
	}

	public void setPicUrl(String v) {
		this.picUrl = v;
	}

	public String getPicUrl() {
		return this.picUrl;
	}

	public void setCheckStatus(Long v) {
		this.checkStatus = v;
	}

	public Long getCheckStatus() {
		return this.checkStatus;
	}

	public void setTelcmId(String v) {
		this.telcmId = v;
	}

	public String getTelcmId() {
		return this.telcmId;
	}

	public void setApprovaltimeString(String v) {
		this.approvaltimeString = v;
	}

	public String getApprovaltimeString() {
		return this.approvaltimeString;
	}

	public void setApprovalmemo(String v) {
		this.approvalmemo = v;
	}

	public String getApprovalmemo() {
		return this.approvalmemo;
	}

}
