/*
 * Stand-in for Umeng's com.umeng.socom.Log, not served by any registry: only the LOG switch.
 */
package com.umeng.socom;

public class Log {

	public static boolean LOG = false;
}
