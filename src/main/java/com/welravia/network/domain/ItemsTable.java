/*
 * Serializable record for one listed item with city, category and center ids, name, alias,
 * pictures, price, title, message, VIP and fast flags, work time, radius, contact details,
 * coordinates, status and a link to a content id. It holds data only: each field has a matching
 * getter and setter and nothing is validated.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class ItemsTable implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;

	private Long id;
	private Long cityid;
	private String name;
	private String alias;
	private String picUrl;
	/**
	 * price is a nullable Long here, while ContentTable holds its price as a float.
	 */
	private Long price;
	private String title;
	private String message;
	/**
	 * categoryid is a String, matching the type used in Goods, while centerid and cityid are Long.
	 */
	private String categoryid;
	private Long centerid;
	/**
	 * isVip and isFast are Long codes rather than booleans, so any value, including null, is
	 * accepted.
	 */
	private Long isVip;
	private Long isFast;
	private String picBigUrl;
	/**
	 * workTime is free text; nothing parses it.
	 */
	private String workTime;
	private Long radius;
	private String phone;
	private String address;
	/**
	 * Latitude and longitude are Strings with no parsing or range check, as in Goods.
	 */
	private String latitude;
	private String longitude;
	private Long status;
	/**
	 * linked and contentid are stored independently; nothing keeps one consistent with the other.
	 */
	private Long linked;
	private Long contentid;

	public void setId(Long value) {
		this.id = value;
	}

	public Long getId() {
		return this.id;
	}

	public void setCityid(Long value) {
		this.cityid = value;
	}

	public Long getCityid() {
		return this.cityid;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return this.name;
	}

	public void setAlias(String value) {
		this.alias = value;
	}

	public String getAlias() {
		return this.alias;
	}

	public void setPicUrl(String value) {
		this.picUrl = value;
	}

	public String getPicUrl() {
		return this.picUrl;
	}

	public void setPrice(Long value) {
		this.price = value;
	}

	public Long getPrice() {
		return this.price;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getTitle() {
		return this.title;
	}

	public void setMessage(String value) {
		this.message = value;
	}

	public String getMessage() {
		return this.message;
	}

	public void setCategoryid(String value) {
		this.categoryid = value;
	}

	public String getCategoryid() {
		return this.categoryid;
	}

	public void setCenterid(Long value) {
		this.centerid = value;
	}

	public Long getCenterid() {
		return this.centerid;
	}

	public void setIsVip(Long value) {
		this.isVip = value;
	}

	public Long getIsVip() {
		return this.isVip;
	}

	public void setIsFast(Long value) {
		this.isFast = value;
	}

	public Long getIsFast() {
		return this.isFast;
	}

	public void setPicBigUrl(String value) {
		this.picBigUrl = value;
	}

	public String getPicBigUrl() {
		return this.picBigUrl;
	}

	public void setWorkTime(String value) {
		this.workTime = value;
	}

	public String getWorkTime() {
		return this.workTime;
	}

	public void setRadius(Long value) {
		this.radius = value;
	}

	public Long getRadius() {
		return this.radius;
	}

	public void setPhone(String value) {
		this.phone = value;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	public String getAddress() {
		return this.address;
	}

	public void setLatitude(String value) {
		this.latitude = value;
	}

	public String getLatitude() {
		return this.latitude;
	}

	public void setLongitude(String value) {
		this.longitude = value;
	}

	public String getLongitude() {
		return this.longitude;
	}

	public void setStatus(Long value) {
		this.status = value;
	}

	public Long getStatus() {
		return this.status;
	}

	public void setLinked(Long value) {
		this.linked = value;
	}

	public Long getLinked() {
		return this.linked;
	}

	public void setContentid(Long value) {
		this.contentid = value;
	}

	public Long getContentid() {
		return this.contentid;
	}
}
