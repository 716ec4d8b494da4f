/*
 * Base holder extended by ContentTable and CouponTable. It carries a content id, an fcid, a
 * category id, a center-category message, a content name and string coordinates. It does not
 * implement Serializable, so serializing a subclass omits these fields.
 */
package com.welravia.network.domain;

public class Goods {

	private Long contentid;

	private Long fcid;

	/**
	 * categoryid is a String while the other ids here are Long, so callers cannot rely on a
	 * numeric type for it.
	 */
	private String categoryid;

	private String centerCategoryMessage;
	private String contentname;

	/**
	 * Coordinates are kept as Strings with no numeric parsing or range check.
	 */
	private String latitude;
	private String longitude;

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}



	public String getContentname() {
		return contentname;
	}

	public void setContentname(String contentname) {
		this.contentname = contentname;
	}

	public String getCenterCategoryMessage() {
		return centerCategoryMessage;
	}

	public void setCenterCategoryMessage(String centerCategoryMessage) {
		this.centerCategoryMessage = centerCategoryMessage;
	}

	public Long getContentid() {
		return contentid;
	}

	public void setContentid(Long contentid) {
		this.contentid = contentid;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public Long getFcid() {
		return fcid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public void setFcid(Long fcid) {
		this.fcid = fcid;
	}


}
