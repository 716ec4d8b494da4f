/*
 * Stores one version record in a serializable bean: three Long version numbers, descriptive text,
 * a file path, an index URL and a status string, each exposed by a plain getter and setter.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class VersionTable implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;

	private Long versionid; /* ID */
	private String name; /* 版本名 */
	/**
	 * The version numbers are nullable Longs. Comparing two of them with == checks identity, so
	 * two boxed 200 values can compare unequal, while equals or compareTo compares the values.
	 */
	private Long nversion; /* 版本号 */
	private Long sversion; /* 固件版本号 */
	private Long ftuVersion;
	private String keyName; /* 扣费逻辑 */
	private String memo; /* 描述 */
	private String filePath; /* 上传文件路径 */
	/**
	 * status is a String, so test it with "1".equals(status) rather than ==, which compares
	 * references.
	 */
	private String status; /* 状态：0无效,1有效 */
	private String indexurl;

	public void setVersionid(Long versionid) {
		this.versionid = versionid;
	}

	public Long getVersionid() {
		return versionid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setNversion(Long nversion) {
		this.nversion = nversion;
	}

	public Long getNversion() {
		return nversion;
	}

	public void setSversion(Long sversion) {
		this.sversion = sversion;
	}

	public Long getSversion() {
		return sversion;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMemo() {
		return memo;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public String getIndexurl() {
		return indexurl;
	}

	public void setIndexurl(String indexurl) {
		this.indexurl = indexurl;
	}

	public Long getFtuVersion() {
		return ftuVersion;
	}

	public void setFtuVersion(Long ftuVersion) {
		this.ftuVersion = ftuVersion;
	}

}
