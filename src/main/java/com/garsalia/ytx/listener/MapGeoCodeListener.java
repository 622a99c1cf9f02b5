/*
 * Handles Baidu reverse geocoding for the map detail screen, acting only when mapType is 0. It
 * rebuilds poiInfoList from scratch, putting the resolved address first and then each nearby POI
 * name. It also stores the address, shows a marker for it and counts the attempt. Forward geocode
 * results are ignored.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garsalia.frame.log.Logger;

import java.util.ArrayList;

final class MapGeoCodeListener implements OnGetGeoCoderResultListener {
	final MapDetailActivity activity;

	MapGeoCodeListener( final MapDetailActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onGetGeoCodeResult( final GeoCodeResult result ) {
	}

	@Override
	public final void onGetReverseGeoCodeResult( final ReverseGeoCodeResult result ) {
		if( activity.mapType != 0 ) {
			return;
		}
		// A null result is handled like one with no address and no POIs, so the list is only
		// cleared.
		final String address = ( result != null ) ? result.getAddress() : null;
		Logger.printLine( "result.getAddress()--" + address );
		Logger.printLine( "-----获取POI检索结果-----" );
		// The same list object is reused across calls and only created on first use.
		if( activity.poiInfoList == null ) {
			activity.poiInfoList = new ArrayList< String >();
		} else {
			activity.poiInfoList.clear();
		}
		if( !TextUtils.isEmpty( address ) ) {
			activity.geoAddress = address;
			activity.showLocationMarker( address );
			activity.poiInfoList.add( address );
		}
		// For example, an address plus 3 POIs leaves 4 entries, with the address at index 0.
		if( ( result != null ) && ( result.getPoiList() != null ) && !result.getPoiList().isEmpty() ) {
			for( int i = 0; i < result.getPoiList().size(); i++ ) {
				final PoiInfo poiInfo = result.getPoiList().get( i );
				activity.poiInfoList.add( poiInfo.name );
			}
		}
		Logger.printLine( "-----获取POI检索结果-----" );
		// Counted on every reverse result in map type 0, even when nothing was found.
		activity.locateAttempts++;
	}
}
