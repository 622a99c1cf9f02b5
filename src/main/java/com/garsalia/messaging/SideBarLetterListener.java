/*
 * Reacts to a letter picked on the side bar: it shows the side bar if it is hidden, restarts the
 * hide and overlay timers, and for a non-empty letter shows the letter overlay and scrolls the
 * address book to that letter.
 */
package com.garsalia.messaging;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.ytx.view.JYSideBar;
import com.garsalia.ytx.view.StringResultCallback;

final class SideBarLetterListener implements StringResultCallback {
	final ContactsActivity activity;

	private SideBarLetterListener(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final void onResult(final String letter) {
		// 0 is View.VISIBLE, so this runs only when the bar is invisible or gone.
		if (this.activity.sideBar.getVisibility() != 0) {
			this.activity.sideBar.clearAnimation();
			this.activity.sideBar.setVisibility(View.VISIBLE);
			this.activity.sideBar.show();
		}
		// Removing each task before posting it again leaves one pending copy of each, so the bar
		// hides 2000 ms and the overlay task runs 1000 ms after the last pick.
		this.activity.handler.removeCallbacks(this.activity.sideBarTask);
		this.activity.handler.postDelayed(this.activity.sideBarTask, 2000L);
		this.activity.handler.removeCallbacks(this.activity.overlayTask);
		this.activity.handler.postDelayed(this.activity.overlayTask, 1000L);
		if (!TextUtils.isEmpty(letter)) {
			JYSideBar.showOverlay(this.activity.overlay);
			this.activity.overlay.setText(letter);
			final int position = this.activity.indexOfNumber(letter);
			this.activity.lv_addressBook.setSelection(position);
		}
	}

	SideBarLetterListener(ContactsActivity contactsActivity, byte obj) {
		this(contactsActivity);
	}
}
