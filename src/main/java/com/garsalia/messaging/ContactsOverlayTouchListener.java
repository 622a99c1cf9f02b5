/*
 * On the first touch, removes the activity's guide view from the window manager, and logs an error
 * instead of failing if the removal throws.
 */
package com.garsalia.messaging;

import android.view.MotionEvent;
import android.view.View;

import com.garsalia.frame.log.Logger;

final class ContactsOverlayTouchListener implements View.OnTouchListener {
	final ContactsActivity activity;

	ContactsOverlayTouchListener(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		try {
			this.activity.windowManager.removeView(this.activity.guideView);
		} catch (final Exception e) {
			Logger.error("ContactActivity", "removeView opearteView 出错");
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally.
		return false;
	}
}
