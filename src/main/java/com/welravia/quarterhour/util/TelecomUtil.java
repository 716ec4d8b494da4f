package com.welravia.quarterhour.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Random;
import java.util.regex.Pattern;

/**
 * 网络与终端信息
 */
public class TelecomUtil {

	public static final int NETTYPE_WIFI = 1;
	private static final int NETTYPE_NONE = 0;
	private static final int NETTYPE_MOBILE = 2;

	/** 本机生成的终端标识，取不到 IMEI 时使用 */
	private static final String LOCAL_IMEI_KEY = "local_imei";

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
	 * 终端IMEI。系统不给时依次用 ANDROID_ID、本机首次生成并保存的15位数字。
	 */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			// 新系统不再向普通应用提供IMEI
		}
		if (isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		if (isEmpty(imei)) {
			imei = AppPreference.getString(LOCAL_IMEI_KEY, null);
			if (isEmpty(imei)) {
				Random random = new Random();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 15; i++) {
					sb.append(random.nextInt(10));
				}
				imei = sb.toString();
				AppPreference.putString(LOCAL_IMEI_KEY, imei);
			}
		}
		return imei;
	}

	/**
	 * 终端IMSI，见 Constant.getImisi；无权限时用 getImei 代替
	 */
	public static String getImsi(Context context) {
		try {
			return Constant.getImisi(context);
		} catch (SecurityException e) {
			return getImei(context);
		}
	}

	/**
	 * 是否为11位手机号码
	 */
	public static boolean isValidCellPhoneNumer(String number) {
		return number != null && CELL_PHONE.matcher(number.trim()).matches();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
