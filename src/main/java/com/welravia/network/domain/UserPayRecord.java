/*
 * Records one payment attempt as a serializable bean with pass-through accessors and no checks.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class UserPayRecord implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;

	private Integer payId;
	private String orderId;
	private String payTime;
	private Integer payChannel;
	/**
	 * payAmount is text, so it is neither parsed nor rounded here. Its format and scale are
	 * whatever the caller sets.
	 */
	private String payAmount;
	/**
	 * payChannel and payResult are Integer codes with no meaning fixed in this class. Compare them
	 * with equals, because == on Integer values outside -128 to 127 tests identity.
	 */
	private Integer payResult;

	public void setPayId(Integer payId) {
		this.payId = payId;
	}

	public Integer getPayId() {
		return payId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayChannel(Integer payChannel) {
		this.payChannel = payChannel;
	}

	public Integer getPayChannel() {
		return payChannel;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayResult(Integer payResult) {
		this.payResult = payResult;
	}

	public Integer getPayResult() {
		return payResult;
	}

}
