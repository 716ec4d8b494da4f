/*
 * Stand-in for the Baidu map SDK's DistanceUtil (com.baidu.mapapi.utils), not served by any
 * registry: great-circle (haversine) distance on a sphere of the earth's mean radius.
 */
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class DistanceUtil {

	private static final double EARTH_RADIUS_M = 6371008.8;

	/**
	 * @return 两点间的球面距离，单位米；任一点为 null 时返回 -1
	 */
	public static double getDistance(GeoPoint p1, GeoPoint p2) {
		if (p1 == null || p2 == null) {
			return -1;
		}
		double lat1 = Math.toRadians(p1.getLatitudeE6() / 1e6);
		double lat2 = Math.toRadians(p2.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((p2.getLongitudeE6() - p1.getLongitudeE6()) / 1e6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return EARTH_RADIUS_M * c;
	}
}
