/*
 * Delegating shortcuts. dp conversion goes through CommonUtil with the application instance, the
 * phone check goes through TelecomUtil, and a source id is built from the IMEI hash.
 */
package com.welravia.quarterhour.util;

import android.content.Context;

import com.welravia.quarterhour.AppContext;

public class Utility {

	/**
	 * dp 转 px，按应用的屏幕密度
	 */
	public static int dip2px(int dip) {
		return CommonUtil.dip2px(AppContext.instance, dip);
	}

	/**
	 * 是否为手机号码，同 TelecomUtil.isValidCellPhoneNumer
	 */
	public static boolean isMobileNO(String mobiles) {
		return TelecomUtil.isValidCellPhoneNumer(mobiles);
	}

	/**
	 * 未登录时的来源标识：终端IMEI的MD5串加"_"，存为"sfromuser"
	 */
	public static void saveFromUser(Context context) {
		String imei = TelecomUtil.getImei(context);
		// Without an IMEI nothing is written, and any earlier "sfromuser" value stays.
		if (imei != null) {
			String encodeImei = FFCSMD5Utils.generateMD5String(imei);
			AppPreference.putString("sfromuser", encodeImei + "_");
		}
	}
}
