/*
 * Carries the fields of one payment order request as plain strings, filled and read through
 * matching getter and setter pairs with no checks or conversion. Amounts, times and the validity
 * period are kept as text exactly as set, so their format is whatever the caller supplies. Nothing
 * here builds or verifies the mac value; it and key are simply stored alongside the other fields.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * @describe order pay to bestpay info.
 */
public class OrderPayToBsetPayInfo implements Serializable {

	/**
	 * Unlike the other beans in the package, the version id here is 1L. Changing it makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String merchantid;		//商家代码
	private String submerchantid;	//二级商家代码
	/**
	 * None of the fields is transient, so merchantpwd, mac and key are written out with the rest
	 * whenever an instance is serialized.
	 */
	private String merchantpwd;		//商家密码 
	private String orderseq;		//顺序号
	private String orderreqtranseq;	//交易流水号
	/**
	 * orderamount, productamount and attachamount are strings, so adding them as text joins rather
	 * than sums: "10" + "5" gives "105". Parse them before doing arithmetic.
	 */
	private String orderamount;		//订单金额
	private String ordertime;		//订单时间
	private String productdesc;		//产品描述
	private String attach;			//附加数据
	private String backmerchanturl;	//通知URL
	private String productamount;	//产品金额
	private String attachamount;	//附加金额
	private String curtype;			//货币类型
	private String productid;		//产品ID
	private String divdetails;		//分账明细
	private String ordervaliditytime;//订单有效期
	private String customerid;		//客户支付账号
	private String userip;			//用户登录IP
	private String mac;				//签名数据
	/**
	 * The default toString from Object is kept, so printing an instance shows the class name and
	 * hash code, not the field values.
	 */
	private String key;			//密钥.
	
	public String getMerchantid() {
		return merchantid;
	}
	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}
	public String getSubmerchantid() {
		return submerchantid;
	}
	public void setSubmerchantid(String submerchantid) {
		this.submerchantid = submerchantid;
	}
	public String getMerchantpwd() {
		return merchantpwd;
	}
	public void setMerchantpwd(String merchantpwd) {
		this.merchantpwd = merchantpwd;
	}
	public String getOrderseq() {
		return orderseq;
	}
	public void setOrderseq(String orderseq) {
		this.orderseq = orderseq;
	}
	public String getOrderreqtranseq() {
		return orderreqtranseq;
	}
	public void setOrderreqtranseq(String orderreqtranseq) {
		this.orderreqtranseq = orderreqtranseq;
	}
	public String getOrderamount() {
		return orderamount;
	}
	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}
	public String getOrdertime() {
		return ordertime;
	}
	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	public String getProductdesc() {
		return productdesc;
	}
	public void setProductdesc(String productdesc) {
		this.productdesc = productdesc;
	}
	public String getAttach() {
		return attach;
	}
	public void setAttach(String attach) {
		this.attach = attach;
	}
	public String getBackmerchanturl() {
		return backmerchanturl;
	}
	public void setBackmerchanturl(String backmerchanturl) {
		this.backmerchanturl = backmerchanturl;
	}
	public String getProductamount() {
		return productamount;
	}
	public void setProductamount(String productamount) {
		this.productamount = productamount;
	}
	public String getAttachamount() {
		return attachamount;
	}
	public void setAttachamount(String attachamount) {
		this.attachamount = attachamount;
	}
	public String getCurtype() {
		return curtype;
	}
	public void setCurtype(String curtype) {
		this.curtype = curtype;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getDivdetails() {
		return divdetails;
	}
	public void setDivdetails(String divdetails) {
		this.divdetails = divdetails;
	}
	public String getOrdervaliditytime() {
		return ordervaliditytime;
	}
	public void setOrdervaliditytime(String ordervaliditytime) {
		this.ordervaliditytime = ordervaliditytime;
	}
	public String getCustomerid() {
		return customerid;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	public String getUserip() {
		return userip;
	}
	public void setUserip(String userip) {
		this.userip = userip;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	
}
