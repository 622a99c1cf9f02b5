package com.garsalia.messaging;

import android.os.Handler;
import android.os.Message;

/**
 * What 0 adds the overlay only if it exists and is neither shown nor hidden for an unknown caller;
 * what 1 removes it. The showing flag keeps add and remove paired.
 */
final class FloatViewHandler extends Handler {
	final ShowUserInfoService service;

	FloatViewHandler(ShowUserInfoService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0:
				if ((this.service.floatView != null)
						&& (!this.service.showing)
						&& (!this.service.hidden)) {
					this.service.windowManager.addView(this.service.floatView,
							this.service.layoutParams);
					this.service.showing = true;
				}
				break;
			case 1:
				if ((this.service.floatView != null) && (this.service.showing)) {
					this.service.windowManager
							.removeView(this.service.floatView);
					this.service.showing = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
