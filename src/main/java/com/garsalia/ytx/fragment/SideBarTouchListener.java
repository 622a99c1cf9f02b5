/*
 * Keeps the side bar showing while a finger moves over it, pushing its hide timer to 2 s after the
 * latest move.
 */
package com.garsalia.ytx.fragment;

import android.view.MotionEvent;
import android.view.View;

final class SideBarTouchListener implements View.OnTouchListener {
	final AddressBookContentFragment fragment;

	SideBarTouchListener(AddressBookContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (fragment.sideBar.getVisibility() != View.VISIBLE) {
				fragment.sideBar.clearAnimation();
				fragment.sideBar.setVisibility(View.VISIBLE);
				fragment.sideBar.show();
			}
			fragment.handler.removeCallbacks(fragment.sideBarHider);
			fragment.handler.postDelayed(fragment.sideBarHider, 2 * 1000L);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
