/*
 * Sorts ContentTable items by straight-line distance from an origin fixed at construction. For
 * each side it builds Baidu GeoPoints in microdegrees and measures with DistanceUtil.
 */
package com.welravia.quarterhour.util;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welravia.network.domain.ContentTable;

import java.util.Comparator;

public class SortByDistance implements Comparator<ContentTable> {

	private double latitude;
	private double longitude;

	public SortByDistance(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public int compare(ContentTable lhs, ContentTable rhs) {
		double firstNum = 0.0;
		double secondNum = 0.0;
		// An item with a null or empty latitude keeps distance 0, so it sorts before every located
		// item. Longitude is parsed without a check, so a non-numeric value throws
		// NumberFormatException.
		if (null != lhs.getLatitude() && !"".equals(lhs.getLatitude())) {
			// Degrees are scaled by 1E6 and truncated to int, e.g. 24.8794567 becomes 24879456.
			GeoPoint srGeoPoint = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			GeoPoint desGeoPoint = new GeoPoint((int) (Double.parseDouble(lhs
					.getLatitude()) * 1E6), (int) (Double.parseDouble(lhs
					.getLongitude()) * 1E6));
			firstNum = DistanceUtil.getDistance(srGeoPoint, desGeoPoint);
		}
		if (null != rhs.getLatitude() && !"".equals(rhs.getLatitude())) {
			GeoPoint srGeoPoint = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			GeoPoint desGeoPoint = new GeoPoint((int) (Double.parseDouble(rhs
					.getLatitude()) * 1E6), (int) (Double.parseDouble(rhs
					.getLongitude()) * 1E6));
			secondNum = DistanceUtil.getDistance(srGeoPoint, desGeoPoint);
		}

		// Ascending order, so the nearest items come first and equal distances compare as 0.
		return firstNum > secondNum ? 1 : firstNum < secondNum ? -1 : 0;

	}
}
