/*
 * Reads connectivity and device identity from system services and checks phone-number format.
 * netWorkAvaiable and getNetType share getActiveNetworkInfo, which turns a missing
 * ConnectivityManager or a SecurityException into null. Callers treat null as no network.
 */
package com.welravia.quarterhour.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.regex.Pattern;

/**
 * 网络与终端信息
 */
public class TelecomUtil {

	/**
	 * Only the WiFi code is public; the other two values are seen only as results of getNetType.
	 */
	public static final int NETTYPE_WIFI = 1;
	private static final int NETTYPE_NONE = 0;
	private static final int NETTYPE_MOBILE = 2;

	/** 11位手机号：1开头，第二位3-9 */
	private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean netWorkAvaiable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型：NETTYPE_WIFI，其他已连接网络为移动网络，未连接为无网络
	 */
	public static int getNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NETTYPE_NONE;
		}
		// Every connected type other than WiFi, not only cellular, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETTYPE_WIFI : NETTYPE_MOBILE;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 终端IMEI
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs phone-state permission and can return null; saveFromUser checks for
		// that.
		return tm.getDeviceId();
	}

	/**
	 * 终端IMSI，见 Constant.getImisi
	 */
	public static String getImsi(Context context) {
		return Constant.getImisi(context);
	}

	/**
	 * 是否为11位手机号码
	 */
	public static boolean isValidCellPhoneNumer(String number) {
		// Input is trimmed first. For example, " 13812345678 " matches, "12812345678" fails on the
		// second digit, and a 12-digit number fails on length.
		return number != null && CELL_PHONE.matcher(number.trim()).matches();
	}
}
