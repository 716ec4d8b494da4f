/*
 * Holds one center record as a serializable bean, with plain getters and setters and no
 * validation.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * 局向/中心局信息表
 * 
 */
public class CenterCfgTable implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;

	private Long centerid;

	/**
	 * radius is a boxed Long, with no unit or range check here.
	 */
	private Long radius;

	private String alias;

	private String centername;

	/**
	 * Coordinates are kept as Strings, unparsed.
	 */
	private String latitude;

	private String longitude;

	private Long weight;

	private String remark;

	/**
	 * areaid starts at -1 instead of null, so a freshly built object reads -1 until setAreaid is
	 * called. Passing null to the setter still stores null.
	 */
	private Long areaid = -1L;

	public void setCenterid(Long v) {
		this.centerid = v;
	}

	public Long getCenterid() {
		return this.centerid;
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

	public void setRemark(String v) {
		this.remark = v;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setAreaid(Long v) {
		this.areaid = v;
	}

	public Long getAreaid() {
		return this.areaid;
	}

	public void setCentername(String v) {
		this.centername = v;
	}

	public String getCentername() {
		return this.centername;
	}

	public void setRadius(Long v) {
		this.radius = v;
	}

	public Long getRadius() {
		return this.radius;
	}

	public void setAlias(String v) {
		this.alias = v;
	}

	public String getAlias() {
		return this.alias;
	}

	public void setWeight(Long v) {
		this.weight = v;
	}

	public Long getWeight() {
		return this.weight;
	}

}
