// Part of AMap's geocoding stand-in (see com.amap.api.services.geocoder.GeocodeSearch): a place.
package com.amap.api.services.core;

public class PoiItem {
	private String title;

	public String getTitle() {
		return title;
	}
}
