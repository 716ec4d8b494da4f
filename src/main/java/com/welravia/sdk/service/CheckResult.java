/*
 * Parcelable pair of a user id and a license string, returned by
 * ILicenseCheckService.getLicenseCheck. writeToParcel and the private Parcel constructor handle
 * the two strings in the same order, userId then license. CREATOR rebuilds instances on the
 * receiving side.
 */
package com.welravia.sdk.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 证书校验结果：用户编号与加密后的校验串(跨进程返回给 SDK)
 */
public class CheckResult implements Parcelable {

	private String userId;
	private String license;

	public CheckResult() {
	}

	/**
	 * The read order must match writeToParcel; a mismatch swaps the two values.
	 */
	private CheckResult(Parcel in) {
		userId = in.readString();
		license = in.readString();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(license);
	}

	public static final Parcelable.Creator<CheckResult> CREATOR = new Parcelable.Creator<CheckResult>() {
		@Override
		public CheckResult createFromParcel(Parcel in) {
			return new CheckResult(in);
		}

		@Override
		public CheckResult[] newArray(int size) {
			return new CheckResult[size];
		}
	};
}
