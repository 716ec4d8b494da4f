/*
 * Holds one area record as a serializable bean, with plain fields, getters and setters and no
 * checks. Its cityid is a Long like CityCfgTable's cityid, while countyid is a String, so the two
 * ids can't be compared without conversion.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * 区级表
 * 
 */
public class AreaCfgTable implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;

	private Long areaid;

	private String areaname;

	private Long cityid;

	private String remark;

	/**
	 * Longitude and latitude are Strings, stored as given with no parsing or range check.
	 */
	private String longitude;

	private String latitude;

	private String countyid;

	/**
	 * flag and weight are boxed Longs and read null until set.
	 */
	private Long flag;

	private String pinyin;

	private Long weight;

	public Long getWeight() {
		return weight;
	}

	public void setWeight(Long weight) {
		this.weight = weight;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setAreaid(Long v) {
		this.areaid = v;
	}

	public Long getAreaid() {
		return this.areaid;
	}

	public void setAreaname(String v) {
		this.areaname = v;
	}

	public String getAreaname() {
		return this.areaname;
	}

	public void setCityid(Long v) {
		this.cityid = v;
	}

	public Long getCityid() {
		return this.cityid;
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

	public String getCountyid() {
		return this.countyid;
	}

	public void setCountyid(String countyid) {
		this.countyid = countyid;
	}

	public Long getFlag() {
		return this.flag;
	}

	public void setFlag(Long flag) {
		this.flag = flag;
	}

}
