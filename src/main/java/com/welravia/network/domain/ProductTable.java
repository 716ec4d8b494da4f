/*
 * Describes one product record as a serializable bean: identifiers, price, status and several text
 * descriptions, each read and written through a plain accessor pair. All fields except isCheck are
 * reference types that start as null. No method derives one field from another, so price, unit and
 * feeinfo are not kept consistent by this class.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class ProductTable implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;

	private Long productid;  /* 产品编号 */
	private Long bussinessid; /* 商家编号 */
	private String productname; /* 产品名称 */
	private Long categoryid;  /* 分类ID */
	private String productno;/* 产品编码 */
	private String producttype; /* 产品类别 */
	private Long lbsservice; /* 基础服务 */
	/**
	 * price is a whole-number Long, and no currency or scale is stored with it.
	 */
	private Long price; /* 销售价格 */
	private String unit; /* 销售单位 */
	private String productinfo; /* 产品说明 */
	private String servicelevel; /* 服务承诺 */
	private String feeinfo;    //收费标准
	private String abilitylevel; /* 服务能力 */
	private String telinfo; /* 供应商电话 */
	private String opuserid; /* 操作员 */
	private String remark; /* 备注 */
	private Long status;
	/**
	 * isCheck is a primitive boolean, so a new instance reads false rather than null.
	 */
	private boolean isCheck;
	private String productlogo;
	
	/**
	 * status is a nullable Long. Comparing two statuses with == tests identity, which matches
	 * value equality only for boxed values cached between -128 and 127.
	 */
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public void setProductid(Long productid) {
		this.productid = productid;
	}

	public Long getProductid() {
		return productid;
	}

	public void setBussinessid(Long bussinessid) {
		this.bussinessid = bussinessid;
	}

	public Long getBussinessid() {
		return bussinessid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductname() {
		return productname;
	}

	public void setCategoryid(Long categoryid) {
		this.categoryid = categoryid;
	}

	public Long getCategoryid() {
		return categoryid;
	}

	public void setProductno(String productno) {
		this.productno = productno;
	}

	public String getProductno() {
		return productno;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setLbsservice(Long lbsservice) {
		this.lbsservice = lbsservice;
	}

	public Long getLbsservice() {
		return lbsservice;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public Long getPrice() {
		return price;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}

	public void setProductinfo(String productinfo) {
		this.productinfo = productinfo;
	}

	public String getProductinfo() {
		return productinfo;
	}

	public void setServicelevel(String servicelevel) {
		this.servicelevel = servicelevel;
	}

	public String getServicelevel() {
		return servicelevel;
	}

	public void setFeeinfo(String feeinfo) {
		this.feeinfo = feeinfo;
	}

	public String getFeeinfo() {
		return feeinfo;
	}

	public void setAbilitylevel(String abilitylevel) {
		this.abilitylevel = abilitylevel;
	}

	public String getAbilitylevel() {
		return abilitylevel;
	}

	public void setTelinfo(String telinfo) {
		this.telinfo = telinfo;
	}

	public String getTelinfo() {
		return telinfo;
	}

	public void setOpuserid(String opuserid) {
		this.opuserid = opuserid;
	}

	public String getOpuserid() {
		return opuserid;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setProductlogo(String productlogo) {
		this.productlogo = productlogo;
	}

	public String getProductlogo() {
		return productlogo;
	}

	/**
	 * Following the JavaBeans rule for boolean getters, isCheck() and setCheck() expose the
	 * property to reflection-based tools as check, not isCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
