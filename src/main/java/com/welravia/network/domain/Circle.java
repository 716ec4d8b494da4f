/*
 * Serializable holder for one chosen business circle. The centre, area and radius are boxed Longs
 * that stay null until set, and latitude and longitude are kept as strings.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * 商圈：选中的中心局、区域、半径和坐标
 */
public class Circle implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;
	private Long centerId;
	private Long areaid;
	private Long radius;
	/**
	 * The coordinates are strings, so a caller must parse them before doing any arithmetic. No
	 * format is checked here.
	 */
	private String latitude;
	private String longitude;

	public Long getCenterId() {
		return centerId;
	}

	public void setCenterId(Long centerId) {
		this.centerId = centerId;
	}

	public Long getAreaid() {
		return areaid;
	}

	public void setAreaid(Long areaid) {
		this.areaid = areaid;
	}

	public Long getRadius() {
		return radius;
	}

	public void setRadius(Long radius) {
		this.radius = radius;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
