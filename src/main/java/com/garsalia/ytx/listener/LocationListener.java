/*
 * Handles each location fix for the map detail screen: it logs the fix, stores the raw coordinates
 * in xIndex and yIndex, and centers the map. When workBean is set, the map shows that record's
 * stored position with a marker carrying its text. Otherwise it shows the device position, sets a
 * first address marker if no address is known yet, and starts an address search whose provider
 * depends on mapType.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.R;

public final class LocationListener implements BDLocationListener {
	final MapDetailActivity activity;

	public LocationListener(MapDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		// map view 销毁后不在处理新接收的位置
		if (location == null || activity.mMapView == null) {
			return;
		}
		// The log text lists time, location type, coordinates and radius, then speed and satellite
		// count for GPS fixes, or the address for network fixes.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
		}
		Logger.printLine(sb.toString());

		// Raw coordinates are stored even when a saved sign-in (workBean) is shown, so later conversions
		// use the device position.
		activity.xIndex = location.getLatitude();
		activity.yIndex = location.getLongitude();

		// 设置定位数据
		if (activity.workBean != null) {
			// getTotalPrice and getFreight of workBean supply the latitude and longitude, so the
			// shown point is the record's, not the fix's; only the accuracy comes from the fix,
			// and direction is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
					.latitude(activity.workBean.getTotalPrice()).longitude(activity.workBean.getFreight()).build();
			activity.baiduMap.setMyLocationData(locData);
			activity.baiduMap.clear();
			// 更新地图
			activity.defaultLatLng = new LatLng(activity.workBean.getTotalPrice(), activity.workBean.getFreight());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(activity.defaultLatLng);
			activity.baiduMap.animateMapStatus(u);

			// Clearing again right before adding leaves the new marker as the only overlay.
			activity.baiduMap.clear();
			// The marker icon is rendered from an inflated layout, capped to tipMaxWidth so
			// long addresses wrap.
			View view = LayoutInflater.from(activity).inflate(R.layout.v5_item_baidumarket, null);
			TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
			tv_position.setMaxWidth(activity.tipMaxWidth);
			tv_position.setText("当前位置\n" + activity.workBean.getSpecText());
			activity.markerIcon = BitmapDescriptorFactory.fromView(view);
			activity.markerOptions = new MarkerOptions().icon(activity.markerIcon).position(activity.defaultLatLng);
			activity.markerOptions.icon(activity.markerIcon);
			activity.baiduMap.addOverlay(activity.markerOptions);

		} else {
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			activity.baiduMap.setMyLocationData(locData);

			activity.defaultLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(activity.defaultLatLng);
			activity.baiduMap.animateMapStatus(u);

			// geoAddress is filled only when empty, so a later fix neither replaces it nor adds
			// another marker here; the address searches below can still update it.
			if (TextUtils.isEmpty(activity.geoAddress)) {
				activity.geoAddress = location.getAddrStr();
				activity.showLocationMarker(activity.geoAddress);
			}

			// mapType 0 searches with the fix itself; mapType 1 first converts xIndex and yIndex,
			// the raw latitude and longitude, through convertCoordinate and searches with the
			// converted pair; any other value starts no search.
			if (activity.mapType == 0) {
				activity.searchBaiduAddress(location);
			} else if (activity.mapType == 1) {
				// 转换经纬度后查询地址
				double[] latlng = MapDetailActivity.convertCoordinate(activity.xIndex, activity.yIndex);
				activity.searchAmapAddress(latlng[0], latlng[1]);
			}
		}
	}
}
