/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), not served by
 * any registry: holds the options the app sets; the stand-in LocationClient does not need them.
 */
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private String coorType = "gcj02";
	private int scanSpan;
	private boolean poiExtraInfo;
	private String addrType = "";
	private String prodName = "";

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
