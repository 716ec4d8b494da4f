/*
 * Serializable content listing that extends Goods, inheriting content id, category, name and
 * coordinates. It adds place, contact, view and notice counts, price, distance, pictures, a
 * product list and social link fields, all through plain accessors. Goods does not implement
 * Serializable, so Java serialization writes none of the inherited fields. On deserialization
 * Goods' no-arg constructor runs, which leaves those inherited fields null.
 */
package com.welravia.network.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentTable extends Goods implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;

	private Long area;
	private String address;

	private Long radius;
	private Long viewCount;
	private String phone;
	private Long companyid;
	/**
	 * contentlevel is a primitive int, so it reads 0 rather than null when never set.
	 */
	private int contentlevel;
	private String createtimeString;
	private String description;
	private String tag;
	/**
	 * picList starts as an empty ArrayList, so getPicList returns null only after
	 * setPicList(null). The setter stores the caller's list reference as given.
	 */
	private List<ContentPicTable> picList = new ArrayList<ContentPicTable>();
	private Long notice;
	private Long noticeCount;
	private String picUrl;
	/**
	 * price here is a primitive float defaulting to 0.0, unlike the Long prices in
	 * ContentProductInfo and ItemsTable.
	 */
	private float price;
	private String title;
	private String message;
	/**
	 * distance (double) and distant (Long) are independent fields; setting one never updates the
	 * other.
	 */
	private double distance;

	private String centerName;
	private String categoryName;
	private String alias;
	private Long type;
	private String vcardUrl;
	private Long isVip;
	private String vcard;
	private Long distant;

	/**
	 * The two social fields default to the empty string rather than null, so callers reading them
	 * unset get "".
	 */
	private String wechaturl = "";
	private String wechatname = "";
	/**
	 * productList has no initializer and stays null until setProductList is called, unlike
	 * picList.
	 */
	private List<ContentProductInfo> productList;

	public Long getNoticeCount() {
		return this.noticeCount;
	}

	public void setNoticeCount(Long noticeCount) {
		this.noticeCount = noticeCount;
	}

	public Long getNotice() {
		return notice;
	}

	public void setNotice(Long notice) {
		this.notice = notice;
	}

	public List<ContentPicTable> getPicList() {
		return picList;
	}

	public void setPicList(List<ContentPicTable> picList) {
		this.picList = picList;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	public String getAddress() {
		return this.address;
	}

	public void setArea(Long value) {
		this.area = value;
	}

	public Long getArea() {
		return this.area;
	}

	public void setRadius(Long value) {
		this.radius = value;
	}

	public Long getRadius() {
		return this.radius;
	}

	public void setViewCount(Long value) {
		this.viewCount = value;
	}

	public Long getViewCount() {
		return this.viewCount;
	}

	public void setPhone(String value) {
		this.phone = value;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setCompanyid(Long value) {
		this.companyid = value;
	}

	public Long getCompanyid() {
		return this.companyid;
	}

	public void setContentlevel(int value) {
		this.contentlevel = value;
	}

	public int getContentlevel() {
		return this.contentlevel;
	}

	public void setCreatetimeString(String value) {
		this.createtimeString = value;
	}

	public String getCreatetimeString() {
		return this.createtimeString;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDescription() {
		return this.description;
	}

	public void setTag(String value) {
		this.tag = value;
	}

	public String getTag() {
		return this.tag;
	}

	/**
	 * With isCheck() and setCheck(), bean introspection names this property check, not isCheck.
	 */
	private boolean isCheck = false;

	public String getPicUrl() {
		return (picUrl);
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public String getVcardUrl() {
		return vcardUrl;
	}

	public void setVcardUrl(String vcardUrl) {
		this.vcardUrl = vcardUrl;
	}

	public Long getIsVip() {
		return isVip;
	}

	public void setIsVip(Long isVip) {
		this.isVip = isVip;
	}

	public String getVcard() {
		return vcard;
	}

	public void setVcard(String vcard) {
		this.vcard = vcard;
	}

	public Long getDistant() {
		return distant;
	}

	public void setDistant(Long distant) {
		this.distant = distant;
	}

	public String getWechaturl() {
		return wechaturl;
	}

	public void setWechaturl(String wechaturl) {
		this.wechaturl = wechaturl;
	}

	public String getWechatname() {
		return wechatname;
	}

	public void setWechatname(String wechatname) {
		this.wechatname = wechatname;
	}

	public List<ContentProductInfo> getProductList() {
		return productList;
	}

	public void setProductList(List<ContentProductInfo> productList) {
		this.productList = productList;
	}
}
