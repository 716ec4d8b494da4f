/*
 * Stand-in for the Baidu map SDK's BMapManager (com.baidu.mapapi), not served by any registry.
 * The stand-in map needs no engine, so init only records the listener and succeeds; it reports
 * no network or permission state.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private MKGeneralListener listener;

	public BMapManager(Context context) {
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}
}
