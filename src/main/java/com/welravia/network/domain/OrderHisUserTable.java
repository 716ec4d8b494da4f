/*
 * Holds one order row as a mutable bean. Each private field has a public getter and setter that
 * store and return the value as given, with no checking, copying or conversion. Every numeric
 * field is a Long wrapper, so an unset field reads as null rather than 0. The time fields are
 * plain text that is never parsed here. No equals or hashCode is declared, so two instances
 * holding the same values are still unequal and hash apart.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class OrderHisUserTable implements Serializable {

	/**
	 * The serialized form stays readable only while this number is unchanged. The same value in
	 * other classes has no effect, since the id is checked per class.
	 */
	private static final long serialVersionUID = 5454155825314635342L;

	private Long orderid; /* 订单号 */
	private String streamingno;
	private String orderno;
	/**
	 * As a Long, a value with leading zeros comes back without them. A null custid throws
	 * NullPointerException if it is unboxed to long.
	 */
	private Long custid; /* 购买人(手机号) */
	private String productno; /* 宽带账号 */
	private String producttype;
	private Long productid;
	private String productname;
	/**
	 * count and amount are whole numbers with no unit or scale recorded here, and this class does
	 * not compute either one from the other.
	 */
	private Long count;
	private Long amount;
	private String custname; /* 联系人 */
	private String custtel;
	private String custaddress;
	private String needtime;
	private String orderdesc; /* 描述 */
	private Long serviceid;
	private Long status;
	/**
	 * The accessors carry the String suffix of the field name, so bean tools see the property as
	 * finishtimeString.
	 */
	private String finishtimeString;
	private String remark;
	private Long partitionid;
	private String ordertime;
	

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public void setOrderid(Long orderid) {
		this.orderid = orderid;
	}

	public Long getOrderid() {
		return orderid;
	}

	public void setStreamingno(String streamingno) {
		this.streamingno = streamingno;
	}

	public String getStreamingno() {
		return streamingno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setCustid(Long custid) {
		this.custid = custid;
	}

	public Long getCustid() {
		return custid;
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

	public void setProductid(Long productid) {
		this.productid = productid;
	}

	public Long getProductid() {
		return productid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductname() {
		return productname;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public Long getCount() {
		return count;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public Long getAmount() {
		return amount;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getCustname() {
		return custname;
	}

	public void setCusttel(String custtel) {
		this.custtel = custtel;
	}

	public String getCusttel() {
		return custtel;
	}

	public void setCustaddress(String custaddress) {
		this.custaddress = custaddress;
	}

	public String getCustaddress() {
		return custaddress;
	}

	public void setNeedtime(String needtime) {
		this.needtime = needtime;
	}

	public String getNeedtime() {
		return needtime;
	}

	public void setOrderdesc(String orderdesc) {
		this.orderdesc = orderdesc;
	}

	public String getOrderdesc() {
		return orderdesc;
	}

	public void setServiceid(Long serviceid) {
		this.serviceid = serviceid;
	}

	public Long getServiceid() {
		return serviceid;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Long getStatus() {
		return status;
	}

	public void setFinishtimeString(String finishtimeString) {
		this.finishtimeString = finishtimeString;
	}

	public String getFinishtimeString() {
		return finishtimeString;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setPartitionid(Long partitionid) {
		this.partitionid = partitionid;
	}

	public Long getPartitionid() {
		return partitionid;
	}

}
