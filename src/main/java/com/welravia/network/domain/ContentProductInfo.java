/*
 * Mutable holder for one product's display and link data: name, description, picture URL, price
 * and market price, flags, status, link settings and an effect date range. Every member is a plain
 * getter or setter with no validation or derived values. Several accessors use snake_case names
 * (getLink_mode, getNeed_login, getIs_show_head) but read and write camelCase fields. Bean-style
 * mapping therefore sees the properties link_mode, need_login and is_show_head rather than the
 * field names.
 */
package com.welravia.network.domain;

public class ContentProductInfo {
	private Long id;
	private String productname;
	private String description; // 产品描述
	private String picurl; // 产品图标
	/**
	 * Prices are held as whole-number Longs; no currency or unit is stored with them, and null is
	 * allowed.
	 */
	private Long price;

	public Long getId() {
		return id;
	}

	public String getProductname() {
		return productname;
	}

	public String getDescription() {
		return description;
	}

	public String getPicurl() {
		return picurl;
	}

	public Long getPrice() {
		return price;
	}

	/**
	 * The property name is marketPrice, but the backing field is the all-lowercase marketprice
	 * declared further down.
	 */
	public Long getMarketPrice() {
		return marketprice;
	}

	public Long getProductflag() {
		return productflag;
	}

	public String getRemark() {
		return remark;
	}

	public Long getStatus() {
		return status;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public Long getNeedrequest() {
		return needrequest;
	}

	/**
	 * Bean introspection derives the property name from the method, so renaming this getter or its
	 * setter changes what name-based mappers see, even though the field stays linkMode.
	 */
	public Long getLink_mode() {
		return linkMode;
	}

	public String getLink_params() {
		return link_params;
	}

	public Long getNeed_login() {
		return needLogin;
	}

	public Long getIs_show_head() {
		return isShowHead;
	}

	public String getHead_title() {
		return head_title;
	}

	public Long getUmlimit() {
		return umlimit;
	}

	/**
	 * Both effect dates are raw Strings; nothing parses them or checks that the start comes before
	 * the end.
	 */
	public String getEffectstartdate() {
		return effectstartdate;
	}

	public String getEffectenddate() {
		return effectenddate;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public void setMarketPrice(Long marketPrice) {
		this.marketprice = marketPrice;
	}

	public void setProductflag(Long productflag) {
		this.productflag = productflag;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public void setNeedrequest(Long needrequest) {
		this.needrequest = needrequest;
	}

	public void setLink_mode(Long link_mode) {
		this.linkMode = link_mode;
	}

	public void setLink_params(String link_params) {
		this.link_params = link_params;
	}

	public void setNeed_login(Long need_login) {
		this.needLogin = need_login;
	}

	public void setIs_show_head(Long is_show_head) {
		this.isShowHead = is_show_head;
	}

	public void setHead_title(String head_title) {
		this.head_title = head_title;
	}

	public void setUmlimit(Long umlimit) {
		this.umlimit = umlimit;
	}

	public void setEffectstartdate(String effectstartdate) {
		this.effectstartdate = effectstartdate;
	}

	public void setEffectenddate(String effectenddate) {
		this.effectenddate = effectenddate;
	}

	/**
	 * Declaring these fields after the accessors has no effect on behaviour; Java fields are
	 * visible throughout the class regardless of position.
	 */
	private Long marketprice; // 产品市场价
	private Long productflag; // 产品标志
	private String remark;
	private Long status;
	private String update_time;

	private String linkurl;

	private Long needrequest;

	private Long linkMode;

	private String link_params;
	private Long needLogin;
	private Long isShowHead;

	private String head_title;
	private Long umlimit;
	private String effectstartdate;
	private String effectenddate;

}
