/*
 * Serializable entry for a message shown in a message list. It holds details, status, priority,
 * link-behaviour settings, a read flag and a selection flag. It has two identifiers (messageid and
 * id) and two creation-time fields (createTimeString and createTime). All members are plain
 * accessors and none derives one value from another.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class MessageCenterTable implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;
	private Long messageid;
	private String createTimeString;
	private String details;
	private Long status;
	private Long priority;
	private String linkurl;

	private Long needrequest;
	private Long linkMode;
	private String linkParams;
	private Long needLogin;
	private Long isShowHead;
	private String headTitle;
	/**
	 * isread is a Long code, not a boolean.
	 */
	private Long isread;
    /**
     * Boxed Boolean initialised to false. setIsChecked(null) is accepted, and unboxing that result
     * into a boolean would then throw NullPointerException.
     */
    private Boolean isChecked = false;



	public void setMessageid(Long value) {
		this.messageid = value;
	}

	public Long getMessageid() {
		return this.messageid;
	}

	public void setCreateTimeString(String value) {
		this.createTimeString = value;
	}

	public String getCreateTimeString() {
		return this.createTimeString;
	}

	public void setDetails(String value) {
		this.details = value;
	}

	public String getDetails() {
		return this.details;
	}

	public void setStatus(Long value) {
		this.status = value;
	}

	public Long getStatus() {
		return this.status;
	}

	public void setPriority(Long value) {
		this.priority = value;
	}

	public Long getPriority() {
		return this.priority;
	}

	public void setLinkurl(String value) {
		this.linkurl = value;
	}

	public String getLinkurl() {
		return this.linkurl;
	}

	public void setNeedrequest(Long value) {
		this.needrequest = value;
	}

	public Long getNeedrequest() {
		return this.needrequest;
	}

	public void setLinkMode(Long value) {
		this.linkMode = value;
	}

	public Long getLinkMode() {
		return this.linkMode;
	}

	public void setLinkParams(String value) {
		this.linkParams = value;
	}

	public String getLinkParams() {
		return this.linkParams;
	}

	public void setNeedLogin(Long value) {
		this.needLogin = value;
	}

	public Long getNeedLogin() {
		return this.needLogin;
	}

	public void setIsShowHead(Long value) {
		this.isShowHead = value;
	}

	public Long getIsShowHead() {
		return this.isShowHead;
	}

	public void setHeadTitle(String value) {
		this.headTitle = value;
	}

	public String getHeadTitle() {
		return this.headTitle;
	}

	public Long getIsread() {
		return isread;
	}

	public void setIsread(Long isread) {
		this.isread = isread;
	}


    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean checked) {
        isChecked = checked;
    }

	/**
	 * createTime is separate from createTimeString; setting one does not fill the other.
	 */
	private String createTime;

	/**
	 * id is independent of messageid; code that needs one identifier must choose which field to
	 * read.
	 */
	private Long id;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}


}
