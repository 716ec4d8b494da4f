/*
 * Static helper that signs a parameter map with a secret by delegating to FFCSUtils.signTopRequest
 * with false as its third argument.
 */
package com.welravia.network.util;

import com.welravia.android.api.internal.util.FFCSUtils;

import java.io.IOException;
import java.util.Map;

/**
 * 支付下单参数签名，与接口请求的 md5 签名同一算法：
 * md5(secret + 按参数名排序的 k1v1k2v2... + secret)，大写十六进制。
 */
public class Sign {

	private Sign() {
	}

	public static String signRequest(Map<String, String> params, String secret) throws IOException {
		return FFCSUtils.signTopRequest(params, secret, false);
	}
}
