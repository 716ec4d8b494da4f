/*
 * Keeps one report entry in a serializable bean whose accessors store and return values unchanged,
 * with no validation or parsing.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class ReportTable implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;
	private Long reportid;
	/**
	 * mobile is a String, so leading zeros and a plus sign are kept as entered.
	 */
	private String mobile;
	private String name;
	private String details;
	private Long status;
	private String gift;
	/**
	 * Both time fields are unparsed text. Sorting them as strings follows time order only if every
	 * value has the same fixed-width format; for example, "9:00" sorts after "10:00" because '9'
	 * is greater than '1'.
	 */
	private String createTimeString;
	private String getTimeString;
	private String remark;
	
	public void setReportid(Long reportid) {
		this.reportid = reportid;
	}

	public Long getReportid() {
		return reportid;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDetails() {
		return details;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Long getStatus() {
		return status;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getGift() {
		return gift;
	}

	public void setCreateTimeString(String createTimeString) {
		this.createTimeString = createTimeString;
	}

	public String getCreateTimeString() {
		return createTimeString;
	}

	/**
	 * The field name itself starts with get, so its getter is getGetTimeString and bean tools see
	 * the property as getTimeString.
	 */
	public void setGetTimeString(String getTimeString) {
		this.getTimeString = getTimeString;
	}

	public String getGetTimeString() {
		return getTimeString;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	
}
