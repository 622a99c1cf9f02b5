// Part of the map SDK's stand-in (see com.baidu.mapapi.SDKInitializer): a point on the earth.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
