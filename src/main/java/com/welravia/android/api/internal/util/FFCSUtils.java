/*
 * Signs requests with MD5 or HMAC-MD5. The parameter signers merge and sort key-value pairs, skip
 * empty ones, and either wrap the secret around the text or use it as the HMAC key. Every public
 * signer returns byte2hex output.
 */
package com.welravia.android.api.internal.util;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名工具。签名结果为大写十六进制串。
 */
public class FFCSUtils {

	private static final String CHARSET_UTF8 = "UTF-8";

	private FFCSUtils() {
	}

	/**
	 * md5(appKey + timestamp + secret)
	 */
	public static String signAppRequest(String appKey, String timestamp, String secret) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Null parts count as empty text: appKey "k", timestamp null and secret "s" hash "ks".
		sb.append(nvl(appKey)).append(nvl(timestamp)).append(nvl(secret));
		return byte2hex(md5(sb.toString().getBytes(CHARSET_UTF8)));
	}

	/**
	 * 对三组参数一起签名：按参数名排序后拼成 k1v1k2v2...，
	 * isHmac 为 true 时 hmac-md5(secret, 串)，否则 md5(secret + 串 + secret)。
	 */
	public static String signTopRequestNew(RequestParametersHolder requestHolder, String secret, boolean isHmac)
			throws IOException {
		// For a key present in several groups the later putAll wins, so optional protocol
		// parameters override required ones, which override application parameters.
		Map<String, String> sortedParams = new TreeMap<String, String>();
		putAll(sortedParams, requestHolder.getApplicationParams());
		putAll(sortedParams, requestHolder.getProtocalMustParams());
		putAll(sortedParams, requestHolder.getProtocalOptParams());
		return signTopRequest(sortedParams, secret, isHmac);
	}

	/**
	 * 对一组参数签名，算法同 signTopRequestNew；键或值为空的参数不参与签名。
	 */
	public static String signTopRequest(Map<String, String> params, String secret, boolean isHmac)
			throws IOException {
		List<String> keys = new ArrayList<String>();
		if (params != null) {
			keys.addAll(params.keySet());
		}
		// Example, md5 mode: params {b:"2", a:"1", c:""} with secret "s" give "sa1b2s", and c is
		// skipped for its empty value; in HMAC mode the text is "a1b2" keyed by "s".
		Collections.sort(keys);
		StringBuilder query = new StringBuilder();
		if (!isHmac) {
			query.append(nvl(secret));
		}
		for (String key : keys) {
			String value = params.get(key);
			if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
				query.append(key).append(value);
			}
		}
		byte[] bytes;
		if (isHmac) {
			bytes = hmacMd5(query.toString(), nvl(secret));
		} else {
			query.append(nvl(secret));
			bytes = md5(query.toString().getBytes(CHARSET_UTF8));
		}
		return byte2hex(bytes);
	}

	private static void putAll(Map<String, String> to, Map<String, String> from) {
		if (from != null) {
			to.putAll(from);
		}
	}

	private static byte[] hmacMd5(String data, String secret) throws IOException {
		try {
			byte[] key = secret.getBytes(CHARSET_UTF8);
			// HMAC 把短于块长的密钥补零，空密钥与一个零字节等价(SecretKeySpec 不接受空数组)
			if (key.length == 0) {
				key = new byte[1];
			}
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key, "HmacMD5"));
			return mac.doFinal(data.getBytes(CHARSET_UTF8));
		} catch (GeneralSecurityException e) {
			// Only the exception's text is kept; the original is not attached as cause.
			throw new IOException(e.toString());
		}
	}

	private static byte[] md5(byte[] data) throws IOException {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return md.digest(data);
		} catch (GeneralSecurityException e) {
			throw new IOException(e.toString());
		}
	}

	private static String byte2hex(byte[] bytes) {
		StringBuilder sign = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps a negative byte into 0..255, so -1 prints "FF"; a single
			// digit gets a leading zero, so 10 prints "0A", keeping two characters per byte and 32
			// for an MD5 digest.
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				sign.append("0");
			}
			sign.append(hex.toUpperCase());
		}
		return sign.toString();
	}

	private static String nvl(String value) {
		return value == null ? "" : value;
	}
}
