/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters, two per byte, high nibble first.
 */
package com.welravia.quarterhour.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FFCSMD5Utils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 字符串(UTF-8)的MD5值，32位小写十六进制；null 返回 null
	 */
	public static String generateMD5String(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The mask removes the sign bits that the shift copies in. For byte 0xA7 (-89),
				// -89 >> 4 is -6, and -6 & 0x0f is 10, giving 'a'; the low nibble 7 gives '7'.
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so these checked exceptions are
			// turned into unchecked ones instead of being declared.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
