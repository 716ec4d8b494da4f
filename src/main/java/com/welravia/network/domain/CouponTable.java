/*
 * Serializable coupon record extending Goods: id, name, detail, pictures, a code, an effect date
 * range in two string forms, counts for total, received and in use, two type codes, audit fields
 * and a selection flag. It has only plain accessors, with no validation or computed values. As
 * with ContentTable, the inherited Goods fields are left out of the serialized form because Goods
 * is not Serializable.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class CouponTable extends Goods implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;

	private Long couponId;

	private String couponName;
	private String couponDetail;
	private String couponPic;

	private String code;

	/**
	 * effectDateStart/effectDateEnd and effectDateStartString/effectDateEndString are four
	 * separate fields. Setting one pair leaves the other pair unchanged.
	 */
	private String effectDateStart;
	private String effectDateEnd;

	private String picUrl;
	/**
	 * unlimited is stored as a Long code; nothing here interprets it or ties it to total.
	 */
	private Long unlimited;
	private Long viewCount;
	private String createTimeString;
	private String updateTimeString;
	private String modifier;
	private String updateTelcm;
	/**
	 * type and couponType are separate fields with separate accessors; neither is derived from the
	 * other.
	 */
	private Long type;
	/**
	 * total, inUsed and totalreceive are independent counts. No code keeps inUsed within
	 * totalreceive or totalreceive within total.
	 */
	private Long total;
	private Long inUsed;
	private Long totalreceive;
	private Long couponType;
	private String effectDateStartString;
	private String effectDateEndString;

	/**
	 * Primitive flag defaulting to false; via isCheck()/setCheck() its bean property name is
	 * check.
	 */
	private boolean isCheck = false;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getInUsed() {
		return inUsed;
	}

	public void setInUsed(Long inUsed) {
		this.inUsed = inUsed;
	}

	public Long getTotalreceive() {
		return totalreceive;
	}

	public void setTotalreceive(Long totalreceive) {
		this.totalreceive = totalreceive;
	}

	public Long getCouponType() {
		return couponType;
	}

	public void setCouponType(Long couponType) {
		this.couponType = couponType;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setCouponId(Long value) {
		this.couponId = value;
	}

	public Long getCouponId() {
		return this.couponId;
	}

	public void setCouponName(String value) {
		this.couponName = value;
	}

	public String getCouponName() {
		return this.couponName;
	}

	public void setCouponDetail(String value) {
		this.couponDetail = value;
	}

	public String getCouponDetail() {
		return this.couponDetail;
	}

	public void setCouponPic(String value) {
		this.couponPic = value;
	}

	public String getCouponPic() {
		return this.couponPic;
	}

	public void setEffectDateStartString(String value) {
		this.effectDateStartString = value;
	}

	public String getEffectDateStartString() {
		return this.effectDateStartString;
	}

	public void setEffectDateEndString(String value) {
		this.effectDateEndString = value;
	}

	public String getEffectDateEndString() {
		return this.effectDateEndString;
	}

	public void setUnlimited(Long value) {
		this.unlimited = value;
	}

	public Long getUnlimited() {
		return this.unlimited;
	}

	public void setViewCount(Long value) {
		this.viewCount = value;
	}

	public Long getViewCount() {
		return this.viewCount;
	}

	public void setCreateTimeString(String value) {
		this.createTimeString = value;
	}

	public String getCreateTimeString() {
		return this.createTimeString;
	}

	public void setUpdateTimeString(String value) {
		this.updateTimeString = value;
	}

	public String getUpdateTimeString() {
		return this.updateTimeString;
	}

	public void setModifier(String value) {
		this.modifier = value;
	}

	public String getModifier() {
		return this.modifier;
	}

	public void setUpdateTelcm(String value) {
		this.updateTelcm = value;
	}

	public String getUpdateTelcm() {
		return this.updateTelcm;
	}

	public void setType(Long value) {
		this.type = value;
	}

	public Long getType() {
		return this.type;
	}

	public String getEffectDateStart() {
		return effectDateStart;
	}

	public void setEffectDateStart(String effectDateStart) {
		this.effectDateStart = effectDateStart;
	}

	public String getEffectDateEnd() {
		return effectDateEnd;
	}

	public void setEffectDateEnd(String effectDateEnd) {
		this.effectDateEnd = effectDateEnd;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}
}
