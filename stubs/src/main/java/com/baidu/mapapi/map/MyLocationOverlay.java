/*
 * Stand-in for the Baidu map SDK's MyLocationOverlay (com.baidu.mapapi.map), not served by any
 * registry: a layer holding the own position.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	private MapView mapView;
	private LocationData data;
	private boolean compassEnabled;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public boolean enableCompass() {
		compassEnabled = true;
		return true;
	}

	/** 点中自己的位置 */
	protected boolean dispatchTap() {
		return false;
	}
}
