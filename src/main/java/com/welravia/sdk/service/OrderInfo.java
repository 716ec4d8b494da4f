/*
 * Parcelable holder for eight strings from an order response, with a plain getter and setter for
 * each. ILicenseCheckService.getOrder returns it. The private Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, and CREATOR uses it to rebuild the object after
 * a binder call.
 */
package com.welravia.sdk.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下单结果：支付平台下单接口返回的各项(跨进程返回给 SDK)
 */
public class OrderInfo implements Parcelable {

	private String respCode;
	private String respDesc;
	private String userName;
	private String spBillno;
	private String appId;
	private String appSecret;
	private String notifyUrl;
	private String userId;

	public OrderInfo() {
	}

	/**
	 * The read order must mirror writeToParcel. A new field goes in the same place in both;
	 * otherwise every later field shifts by one.
	 */
	private OrderInfo(Parcel in) {
		respCode = in.readString();
		respDesc = in.readString();
		userName = in.readString();
		spBillno = in.readString();
		appId = in.readString();
		appSecret = in.readString();
		notifyUrl = in.readString();
		userId = in.readString();
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSpBillno() {
		return spBillno;
	}

	public void setSpBillno(String spBillno) {
		this.spBillno = spBillno;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are written as null strings and read back as null.
		dest.writeString(respCode);
		dest.writeString(respDesc);
		dest.writeString(userName);
		dest.writeString(spBillno);
		dest.writeString(appId);
		dest.writeString(appSecret);
		dest.writeString(notifyUrl);
		dest.writeString(userId);
	}

	/**
	 * newArray serves readers of typed arrays of OrderInfo.
	 */
	public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
		@Override
		public OrderInfo createFromParcel(Parcel in) {
			return new OrderInfo(in);
		}

		@Override
		public OrderInfo[] newArray(int size) {
			return new OrderInfo[size];
		}
	};
}
