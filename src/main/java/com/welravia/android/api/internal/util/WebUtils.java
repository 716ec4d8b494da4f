/*
 * Encodes request parameters as a URL query string.
 */
package com.welravia.android.api.internal.util;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络工具
 */
public class WebUtils {

	private WebUtils() {
	}

	/**
	 * 拼成 k1=v1&k2=v2 的查询串，键和值按 charset 做 URL 编码；键或值为空的参数跳过。
	 * 从不返回 null。
	 */
	public static String buildQuery(Map<String, String> params, String charset) throws IOException {
		StringBuilder query = new StringBuilder();
		if (params == null || params.isEmpty()) {
			return query.toString();
		}
		boolean hasParam = false;
		// Pairs follow the map's iteration order, with '&' only between kept pairs; URLEncoder
		// writes spaces as '+', so {a:"x y", b:""} gives "a=x+y". An unknown charset throws
		// UnsupportedEncodingException, an IOException.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String name = entry.getKey();
			String value = entry.getValue();
			if (StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
				continue;
			}
			if (hasParam) {
				query.append("&");
			} else {
				hasParam = true;
			}
			query.append(URLEncoder.encode(name, charset)).append("=").append(URLEncoder.encode(value, charset));
		}
		return query.toString();
	}
}
