/*
 * Turns a reverse-geocode reply into the map detail screen's address state: it updates geoAddress
 * and its marker when the formatted address differs, and rebuilds poiInfoList with that address
 * first, followed by the nearby place titles.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garsalia.frame.log.Logger;

import java.util.ArrayList;
import java.util.List;

// 定位解析
final class RegeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
	final MapDetailActivity activity;

	RegeocodeSearchListener(MapDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public final void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
		// Only acts while mapType is 1; in any other mode the result is ignored and locateAttempts
		// is not advanced.
		if (activity.mapType == 1) {
			Logger.printLine("code = " + resultCode);
			// Code 0 with a result counts as success; any other outcome leaves poiInfoList
			// untouched but still counts an attempt.
			if (resultCode == 0 && result != null) {
				RegeocodeAddress ad = result.getRegeocodeAddress();
				if (ad != null) {
					String addr = ad.getFormatAddress();
					Logger.printLine("addr = " + addr);

					// The list is cleared before the address is checked, so an empty address
					// leaves poiInfoList empty.
					if (activity.poiInfoList == null) {
						activity.poiInfoList = new ArrayList<String>();
					} else {
						activity.poiInfoList.clear();
					}
					if (!TextUtils.isEmpty(addr)) {
						// Addresses differing only in letter case count as the same and do not
						// redraw the marker.
						if (TextUtils.isEmpty(activity.geoAddress)
								|| !addr.equalsIgnoreCase(activity.geoAddress)) {
							activity.geoAddress = addr;
							activity.showLocationMarker(activity.geoAddress);
						}

						activity.poiInfoList.add(activity.geoAddress);

						List<PoiItem> pois = ad.getPois();
						if (result != null && pois != null && !pois.isEmpty()) {
							for (int i = 0; i < pois.size(); i++) {
								PoiItem poiItem = pois.get(i);
								activity.poiInfoList.add(poiItem.getTitle());
							}
						}
					}
				}
			}
			activity.locateAttempts = activity.locateAttempts + 1;
		}
	}
}
