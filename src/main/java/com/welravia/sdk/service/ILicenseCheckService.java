/*
 * Binder interface for license checks, order creation, pay-result queries and three notification
 * calls that each take an app id. Stub is the service-side base class. Its onTransact reads the
 * arguments from the incoming Parcel in declaration order and calls the matching abstract method.
 * The reply is a no-exception marker followed by the result: Parcelable results carry the null
 * flag written by writeResult, and booleans are sent as an int.
 */
package com.welravia.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * 证书校验服务的接口(AIDL 形式)。LicenseCheckService.onBind 返回 Stub 的实现。
 */
public interface ILicenseCheckService extends IInterface {

	/**
	 * Sent as TRANSACTION_getLicenseCheck, with licenseReq and then appId in the parcel.
	 */
	CheckResult getLicenseCheck(String licenseReq, String appId) throws RemoteException;

	/**
	 * The five strings travel in this order, and onTransact reads them back in the same order.
	 */
	OrderInfo getOrder(String productId, String productName, String appId,
			String money, String channelId) throws RemoteException;

	/**
	 * Returned over the binder as int 1 for true and 0 for false.
	 */
	boolean getPayResult(String orderId) throws RemoteException;

	/**
	 * Returns nothing; the reply carries only the no-exception marker.
	 */
	void starAppOrder(String appId) throws RemoteException;

	void starAppLogin(String appId) throws RemoteException;

	void starAppMobileChange(String appId) throws RemoteException;

	/**
	 * 服务端桩：同进程的调用方由 asInterface 直接拿到本对象；跨进程的调用按 TRANSACTION_* 编号进入 onTransact。
	 */
	public static abstract class Stub extends Binder implements ILicenseCheckService {

		/**
		 * Answered on INTERFACE_TRANSACTION and checked by enforceInterface on every call, so a
		 * caller writing a different token is rejected.
		 */
		private static final String DESCRIPTOR = "com.welravia.sdk.service.ILicenseCheckService";

		/**
		 * The codes are offsets from FIRST_CALL_TRANSACTION, and the calling side must use the
		 * same numbering; reordering them changes the protocol.
		 */
		static final int TRANSACTION_getLicenseCheck = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_getOrder = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getPayResult = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_starAppOrder = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_starAppLogin = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_starAppMobileChange = IBinder.FIRST_CALL_TRANSACTION + 5;

		public Stub() {
			// Registers this object under DESCRIPTOR, which lets queryLocalInterface find it in
			// the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * 同进程绑定时 queryLocalInterface 返回 Stub 本身；其他 IBinder 返回 null。
		 */
		public static ILicenseCheckService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ILicenseCheckService) {
				return (ILicenseCheckService) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getLicenseCheck: {
				// enforceInterface consumes the token the caller wrote first, so the following
				// reads start at licenseReq.
				data.enforceInterface(DESCRIPTOR);
				CheckResult result = this.getLicenseCheck(data.readString(), data.readString());
				reply.writeNoException();
				writeResult(reply, result);
				return true;
			}
			case TRANSACTION_getOrder: {
				data.enforceInterface(DESCRIPTOR);
				OrderInfo result = this.getOrder(data.readString(), data.readString(),
						data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				writeResult(reply, result);
				return true;
			}
			case TRANSACTION_getPayResult: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.getPayResult(data.readString());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_starAppOrder:
				data.enforceInterface(DESCRIPTOR);
				this.starAppOrder(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_starAppLogin:
				data.enforceInterface(DESCRIPTOR);
				this.starAppLogin(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_starAppMobileChange:
				data.enforceInterface(DESCRIPTOR);
				this.starAppMobileChange(data.readString());
				reply.writeNoException();
				return true;
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/** 返回值前写 1/0 标明是否为空，与 AIDL 生成的代码一致 */
		private static void writeResult(Parcel reply, Parcelable result) {
			if (result != null) {
				reply.writeInt(1);
				// PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a return
				// value.
				result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
		}
	}
}
