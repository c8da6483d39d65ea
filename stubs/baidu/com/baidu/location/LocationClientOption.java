package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (the SDK jar cannot be had here). Only the GPS
 * switch and the scan span change what LocationClient does; the coordinate type, priority and
 * product name are kept as given.
 */
public class LocationClientOption {
	boolean openGps;
	/**
	 * Only stored; the Baidu SDK reports its coordinates in this type.
	 */
	String coorType;
	int priority;
	String prodName;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
