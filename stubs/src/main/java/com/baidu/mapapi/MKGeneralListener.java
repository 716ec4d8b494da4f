/*
 * Stand-in for the Baidu map SDK's MKGeneralListener (com.baidu.mapapi), not served by any
 * registry.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
