/*
 * Receives Baidu location fixes, copies latitude, longitude and address into TrackActivity, and
 * then completes whichever start or stop action the track buttons left pending.
 */
package com.garsalia.ytx.listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.garsalia.frame.log.Logger;

final class BaiduLocationListener implements BDLocationListener {
	final TrackActivity activity;

	BaiduLocationListener(TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceiveLocation(BDLocation bdLocation) {
		// A null location, or Double.MIN_VALUE in either coordinate, counts as no fix and leaves
		// the activity's fields untouched.
		if (bdLocation == null
				|| bdLocation.getLatitude() == Double.MIN_VALUE
				|| bdLocation.getLongitude() == Double.MIN_VALUE)
			return;

		activity.latitude = bdLocation.getLatitude();
		activity.longitude = bdLocation.getLongitude();
		activity.address = bdLocation.getAddrStr();
		Logger.printLine("---baidu, latitude  = " + activity.latitude
				+ ", longitude = " + activity.longitude
				+ ", address = " + activity.address);
		// TrackButtonClickListener sets pendingAction to 1 for start and 2 for stop. Any other
		// value only records the location.
		if (activity.pendingAction == 1) {
			activity.setTracking(true);
		} else if (activity.pendingAction == 2) {
			activity.setTracking(false);
		}
	}
}
