package com.garsalia.ytx.service;

import android.os.Handler;
import android.os.Message;

/**
 * 轨迹定位的开关, on the main thread that the location client needs: 100 starts locating, 101
 * stops it.
 */
final class ChatMessageHandler extends Handler {
	final JYChatService service;

	ChatMessageHandler(JYChatService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100 && service.locationClient == null) {
			service.startLocation(service);
		} else if (msg.what == 101) {
			service.stopLocation();
		}
	}
}
