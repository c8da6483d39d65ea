package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's position (the SDK jar cannot be had here): a position
 * with the address that Android's Geocoder gave for it.
 */
public class BDLocation {
	/**
	 * Android's coordinates as given, not converted to the option's coordinate type as the Baidu
	 * SDK's are.
	 */
	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final String province;
	private final String city;
	private final String district;

	BDLocation(double latitude, double longitude, String addrStr, String province, String city, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
