/*
 * Thin wrappers over SimpleDateFormat that use the default locale and time zone. Each call builds
 * its own formatter, so no formatter is shared between threads.
 */
package com.welravia.quarterhour.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * 按格式输出日期，如 "yyyyMMddHHmmss"、"yyyy-MM-dd HH:mm:ss"
	 */
	public static String getDateStr(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按格式解析日期，解析不了返回 null
	 */
	public static Date parseDate(String dateStr, String pattern) {
		if (dateStr == null) {
			return null;
		}
		try {
			// Surrounding whitespace is trimmed first. DateFormat.parse reads from the start and
			// ignores trailing text, so null comes back only when the start cannot be parsed.
			return new SimpleDateFormat(pattern).parse(dateStr.trim());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
