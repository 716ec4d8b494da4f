/*
 * Row type for the downloadItemBean table, mapped field by field through the ahibernate Table, Id
 * and Column annotations. Each row holds one app download's identity, file location, byte counts
 * and status. The getters and setters only read and write the fields. Lengths are kept as strings,
 * so callers must convert them before doing any arithmetic.
 */
package com.welravia.quarterhour.db.domain;

import com.zenlenix.lk.ahibernate.annotation.Column;
import com.zenlenix.lk.ahibernate.annotation.Id;
import com.zenlenix.lk.ahibernate.annotation.Table;

/**
 * 应用下载记录（表 downloadItemBean）
 */
@Table(name = "downloadItemBean")
public class DownloadItemBean {

	/** 主键，自增 */
	@Id
	@Column(name = "id", type = "INTEGER")
	private Integer id;

	/** 应用id */
	@Column(name = "appId", type = "TEXT")
	private String appId;

	/** 应用名称 */
	@Column(name = "title", type = "TEXT")
	private String title;

	/** 下载的文件名 */
	@Column(name = "fileName", type = "TEXT")
	private String fileName;

	/** 版本 */
	@Column(name = "version", type = "TEXT")
	private String version;

	/** 图标地址 */
	@Column(name = "iconUrl", type = "TEXT")
	private String iconUrl;

	/** 包名 */
	@Column(name = "packageName", type = "TEXT")
	private String packageName;

	/** 文件保存路径 */
	@Column(name = "storePath", type = "TEXT")
	private String storePath;

	/** 文件总长度（字节） */
	@Column(name = "length", type = "TEXT")
	private String length;

	/** 已下载长度（字节） */
	@Column(name = "cachedLength", type = "TEXT")
	private String cachedLength;

	/** 下载状态，见 util.db.DownloadStatusType */
	@Column(name = "downloadStatus", type = "INTEGER")
	private int downloadStatus;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getStorePath() {
		return storePath;
	}

	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}

	/**
	 * Total and cached lengths are TEXT columns held as strings, so working out progress means
	 * parsing both; for example, "512" cached of "2048" total is a quarter.
	 */
	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getCachedLength() {
		return cachedLength;
	}

	public void setCachedLength(String cachedLength) {
		this.cachedLength = cachedLength;
	}

	/**
	 * An int field, so a bean whose status was never set reports 0.
	 */
	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
}
