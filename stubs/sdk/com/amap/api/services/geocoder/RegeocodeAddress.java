// Part of AMap's geocoding stand-in (see GeocodeSearch): a point's address and the places near it.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public List<PoiItem> getPois() {
		return new ArrayList<PoiItem>();
	}
}
