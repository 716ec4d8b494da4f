/*
 * Parameter map that drops null keys and values and stores other values as their String.valueOf
 * text.
 */
package com.welravia.android.api.internal.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数表。数字等非字符串值以 String.valueOf 存入，null 值不存入。
 */
public class FFCSHashMap extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	public FFCSHashMap() {
		super();
	}

	public FFCSHashMap(Map<? extends String, ? extends String> m) {
		super();
		// Entries go through put, so nulls are filtered here too; a null map gives an empty one.
		if (m != null) {
			for (Map.Entry<? extends String, ? extends String> entry : m.entrySet()) {
				put(entry.getKey(), entry.getValue());
			}
		}
	}

	@Override
	public String put(String key, String value) {
		// A null value returns null and leaves any existing entry in place rather than removing
		// it.
		if (key == null || value == null) {
			return null;
		}
		return super.put(key, value);
	}

	/**
	 * Long、Integer、int、long 等值转为字符串后存入
	 */
	public String put(String key, Object value) {
		// e.g. put("page", 2L) stores "2".
		if (value == null) {
			return null;
		}
		return put(key, String.valueOf(value));
	}
}
