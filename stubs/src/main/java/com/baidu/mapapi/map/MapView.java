/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), not served by any registry.
 * A plain view that draws no tiles; it keeps its controller (centre and zoom) and its overlays,
 * and projects points with Web-Mercator around the centre at the current zoom.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean builtInZoomControls;

	private final Projection projection = new Projection() {
		@Override
		public Point toPixels(GeoPoint point, Point out) {
			if (out == null) {
				out = new Point();
			}
			GeoPoint center = controller.getCenter();
			double worldSize = 256 * Math.pow(2, controller.getZoom());
			double dx = mercatorX(point) - mercatorX(center);
			double dy = mercatorY(point) - mercatorY(center);
			out.x = (int) Math.round(getWidth() / 2.0 + dx * worldSize);
			out.y = (int) Math.round(getHeight() / 2.0 + dy * worldSize);
			return out;
		}
	};

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static double mercatorX(GeoPoint p) {
		return (p.getLongitudeE6() / 1e6 + 180) / 360;
	}

	private static double mercatorY(GeoPoint p) {
		double lat = Math.max(-85.05, Math.min(85.05, p.getLatitudeE6() / 1e6));
		double s = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Empty in this stub, while the SDK's MapView pauses its map rendering in onPause and resumes
	 * it in onResume, so activities call both from their own lifecycle.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle state) {
	}

	public void onRestoreInstanceState(Bundle state) {
	}
}
