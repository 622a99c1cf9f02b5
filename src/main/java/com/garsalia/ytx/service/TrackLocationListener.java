package com.garsalia.ytx.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Hands each fix to the service, whose locateTrack waits for it.
 */
final class TrackLocationListener implements BDLocationListener {
	final JYChatService service;

	TrackLocationListener(JYChatService service) {
		this.service = service;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			service.latitude = location.getLatitude();
			service.longitude = location.getLongitude();
		}
	}
}
