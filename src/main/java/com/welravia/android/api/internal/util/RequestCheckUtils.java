/*
 * Helpers that request checks call to reject missing required arguments.
 */
package com.welravia.android.api.internal.util;

import com.welravia.android.api.ApiRuleException;

/**
 * 请求参数校验
 */
public class RequestCheckUtils {

	private RequestCheckUtils() {
	}

	/**
	 * 值为 null 或空字符串时抛出 ApiRuleException，消息中带字段名
	 */
	public static void checkNotEmpty(Object value, String fieldName) throws ApiRuleException {
		if (value == null) {
			throw new ApiRuleException("client-error:Missing required arguments:" + fieldName);
		}
		// Whitespace-only strings count as empty; non-String values such as 0 or an empty list
		// pass.
		if (value instanceof String && ((String) value).trim().length() == 0) {
			throw new ApiRuleException("client-error:Missing required arguments:" + fieldName);
		}
	}
}
