/*
 * Serializable record of one report filed against a content item: content and customer ids,
 * message text, the reporting user, creation time as text, status, level, priority, a partition id
 * and a number string. Only paired getters and setters are provided, with no checks on any value.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class ContentReportTable implements Serializable {

	/**
	 * This value must stay unchanged for previously serialized instances to deserialize; the same
	 * literal in other classes of this package is harmless because it is compared per class.
	 */
	private static final long serialVersionUID = 5454155825314635342L;
	private Long id;
	private Long contentid;
	private Long custid;
	private String reportMsg;
	private String fromuser;
	/**
	 * The creation time is kept as an unparsed String, so any format is accepted.
	 */
	private String createTimeString;
	private Long status;
	private Long reportLevel;
	private Long priority;
	private Long partitionid;
	private String bandisdn;//号码



	public void setId(Long value) {
		this.id = value;
	}

	public Long getId() {
		return this.id;
	}

	public void setContentid(Long value) {
		this.contentid = value;
	}

	public Long getContentid() {
		return this.contentid;
	}

	public void setCustid(Long value) {
		this.custid = value;
	}

	public Long getCustid() {
		return this.custid;
	}

	public void setReportMsg(String value) {
		this.reportMsg = value;
	}

	public String getReportMsg() {
		return this.reportMsg;
	}

	public void setFromuser(String value) {
		this.fromuser = value;
	}

	public String getFromuser() {
		return this.fromuser;
	}

	public void setCreateTimeString(String value) {
		this.createTimeString = value;
	}

	public String getCreateTimeString() {
		return this.createTimeString;
	}

	public void setStatus(Long value) {
		this.status = value;
	}

	public Long getStatus() {
		return this.status;
	}

	public void setReportLevel(Long value) {
		this.reportLevel = value;
	}

	public Long getReportLevel() {
		return this.reportLevel;
	}

	public void setPriority(Long value) {
		this.priority = value;
	}

	public Long getPriority() {
		return this.priority;
	}

	public void setPartitionid(Long value) {
		this.partitionid = value;
	}

	public Long getPartitionid() {
		return this.partitionid;
	}

	public String getBandisdn() {
		return bandisdn;
	}

	public void setBandisdn(String bandisdn) {
		this.bandisdn = bandisdn;
	}

}
