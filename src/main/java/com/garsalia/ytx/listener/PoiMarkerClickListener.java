/*
 * On a marker tap, opens the nearby-place list for a result under request code 10, or shows a
 * toast when no places are known.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.garsalia.frame.common.ToastUtil;

final class PoiMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final MapDetailActivity activity;

	PoiMarkerClickListener(MapDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMarkerClick(final Marker marker) {
		if (activity.poiInfoList == null || activity.poiInfoList.size() == 0) {
			ToastUtil.show(activity, "暂无附近位置列表");
		} else {
			Intent intent2 = new Intent(activity, MapListActivity.class);
			intent2.putStringArrayListExtra("poiInfoList", activity.poiInfoList);
			// The chosen address takes precedence as oldName; geoAddress is the fallback.
			if (!TextUtils.isEmpty(activity.selectedAddress)) {
				intent2.putExtra("oldName", activity.selectedAddress);
			} else {
				intent2.putExtra("oldName", activity.geoAddress);
			}
			// skipMapResume is set only on this path, not when the toast is shown.
			activity.skipMapResume = true;
			activity.startActivityForResult(intent2, 10);
		}
		// Returning true consumes the tap in both branches.
		return true;
	}
}
