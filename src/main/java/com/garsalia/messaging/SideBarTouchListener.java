/*
 * On each move event over the watched view, shows the side bar if it is not visible and moves its
 * hide task to 2000 ms after the latest move.
 */
package com.garsalia.messaging;

import android.view.MotionEvent;
import android.view.View;

final class SideBarTouchListener implements View.OnTouchListener {
	final ContactsActivity activity;

	SideBarTouchListener(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (this.activity.sideBar.getVisibility() != 0) {
				this.activity.sideBar.clearAnimation();
				this.activity.sideBar.setVisibility(View.VISIBLE);
				this.activity.sideBar.show();
			}
			this.activity.handler.removeCallbacks(this.activity.sideBarTask);
			this.activity.handler.postDelayed(this.activity.sideBarTask, 2000L);
		}
		// Returning false leaves the touch to the view's normal handling.
		return false;
	}
}
