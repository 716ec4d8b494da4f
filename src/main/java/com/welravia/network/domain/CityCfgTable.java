/*
 * Holds one city record as a serializable bean, including a list of area records, with plain
 * getters and setters and no checks.
 */
package com.welravia.network.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 市级信息表
 * 
 */
public class CityCfgTable implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;

	private Long cityid;

	private String cityname;

	private Long provinceid;

	private String remark;

	private String longitude;

	private String latitude;

	/**
	 * status is a String here, whereas the status fields of other records in this package are
	 * numeric, so comparing it needs string equality.
	 */
	private String status;
	
	private String pinyin;
	
	/**
	 * areas holds the list reference passed to setAreas, and the getter returns that same list.
	 * Changes made through either side are seen by both, and the field is null until set.
	 */
	private List<AreaCfgTable> areas;

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setCityid(Long v) {
		this.cityid = v;
	}

	public Long getCityid() {
		return this.cityid;
	}

	public void setCityname(String v) {
		this.cityname = v;
	}

	public String getCityname() {
		return this.cityname;
	}

	public void setProvinceid(Long v) {
		this.provinceid = v;
	}

	public Long getProvinceid() {
		return this.provinceid;
	}

	public void setRemark(String v) {
		this.remark = v;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setLongitude(String v) {
		this.longitude = v;
	}

	public String getLongitude() {
		return this.longitude;
	}

	public void setLatitude(String v) {
		this.latitude = v;
	}

	public String getLatitude() {
		return this.latitude;
	}

	public void setStatus(String v) {
		this.status = v;
	}

	public String getStatus() {
		return this.status;
	}
	
	

	public List<AreaCfgTable> getAreas() {
		return areas;
	}


	public void setAreas(List<AreaCfgTable> areas) {
		this.areas = areas;
	}
}
