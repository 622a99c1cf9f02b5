package com.garsalia.messaging;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records raw touch coordinates and moves the overlay while dragging. Consuming every event keeps
 * the touches off views below.
 */
final class FloatViewTouchListener implements View.OnTouchListener {
	final ShowUserInfoService service;

	FloatViewTouchListener(ShowUserInfoService service) {
		this.service = service;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		this.service.rawX = event.getRawX();
		// Raw Y is shifted up by 25 px before positioning.
		this.service.rawY = (event.getRawY() - 25);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.service.dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.service.dragging) {
				ShowUserInfoService.updateViewPosition(this.service);
			} else if (!this.service.dragging) {
				this.service.downX = event.getX();
				this.service.downY = (event.getY() + this.service.floatView
						.getHeight() / 2);
				this.service.dragging = true;
			}
		}
		return true;
	}
}
