/*
 * Stores one package's id, fee type code, fee and description in a serializable bean whose setters
 * and getters pass values through unchanged.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class PackageInfo implements Serializable {

	private static final long serialVersionUID = 5454155825314635342L;

	private Integer packageId;
	private Integer feeType;
	/**
	 * fee is a binary Double, so 0.1 + 0.2 gives 0.30000000000000004 rather than 0.3.
	 */
	private Double fee;
	private String description;

	public void setPackageId(Integer packageId) {
		this.packageId = packageId;
	}

	public Integer getPackageId() {
		return packageId;
	}

	public void setFeeType(Integer feeType) {
		this.feeType = feeType;
	}

	public Integer getFeeType() {
		return feeType;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Double getFee() {
		return fee;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
