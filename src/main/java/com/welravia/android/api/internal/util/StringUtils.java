package com.welravia.android.api.internal.util;

/**
 * 字符串工具
 */
public class StringUtils {

	private StringUtils() {
	}

	/**
	 * null 或 "" 时返回 true
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
