/*
 * Stand-in for the Baidu map SDK's Projection (com.baidu.platform.comapi.map), not served by any
 * registry: turns a GeoPoint into screen pixels.
 */
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {

	Point toPixels(GeoPoint point, Point out);
}
