/*
 * Stand-in for the Baidu map SDK's PopupOverlay (com.baidu.mapapi.map), not served by any
 * registry: remembers the bubble it was asked to show; the stand-in map draws nothing.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

	private MapView mapView;
	private PopupClickListener listener;
	private Bitmap[] bitmaps;
	private GeoPoint point;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
		this.bitmaps = bitmaps;
		this.point = point;
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		showPopup(new Bitmap[] { bitmap }, point, yOffset);
	}

	public void hidePop() {
		bitmaps = null;
		point = null;
	}
}
