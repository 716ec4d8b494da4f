/*
 * Stand-in for the Tencent open SDK's Security (com.tencent.sdkutil), not served by any
 * registry. Tencent's signing keys are not available, so no downloaded package verifies.
 */
package com.tencent.sdkutil;

public class Security {

	public static boolean verify(String dir) {
		return false;
	}
}
