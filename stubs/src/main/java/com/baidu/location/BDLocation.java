/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), not served by any
 * registry: one position fix with its address parts.
 */
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private float radius;
	private String city;
	private String district;
	private String street;

	public BDLocation(double latitude, double longitude, float radius, String city,
			String district, String street) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.district = district;
		this.street = street;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 定位精度，米 */
	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}
}
