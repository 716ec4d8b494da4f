/*
 * Stand-in for the Baidu map SDK's MapController (com.baidu.mapapi.map), not served by any
 * registry: keeps the map's centre, zoom level and click switch.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private GeoPoint center = new GeoPoint(0, 0);
	private float zoom = 12;
	private boolean clickEnabled = true;

	public void enableClick(boolean enable) {
		clickEnabled = enable;
	}

	public float setZoom(float zoomLevel) {
		zoom = Math.max(3, Math.min(19, zoomLevel));
		return zoom;
	}

	public void setCenter(GeoPoint point) {
		if (point != null) {
			center = point;
		}
	}

	GeoPoint getCenter() {
		return center;
	}

	float getZoom() {
		return zoom;
	}
}
