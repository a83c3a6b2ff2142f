/*
 * Immutable position: latitude, longitude and the province and city names; LBSInterfaceManagerImpl
 * reads only getCity, using it as both name and code.
 */
package com.jh.locationcomponentinterface.dto;

/**
 * One position reported by the map component.
 */
public class LocationInfo {

	private double latitude;
	private double longitude;
	private String province;
	private String city;

	public LocationInfo(double latitude, double longitude, String province, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
