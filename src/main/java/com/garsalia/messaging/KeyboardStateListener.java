package com.garsalia.messaging;

import com.garsalia.ytx.view.IndexSelectedListener;

/**
 * -3 flips toggled and marks the soft input as modified; -2 clears that mark. Other indexes are
 * ignored.
 */
final class KeyboardStateListener implements IndexSelectedListener {
	final SendMessageActivity activity;
	boolean toggled;

	KeyboardStateListener(SendMessageActivity activity) {
		this.activity = activity;
		this.toggled = false;
	}

	@Override
	public final void onIndexSelected(int index) {
		switch (index) {
		case -3:
			toggled = !toggled;
			if (!this.activity.softInputModified) {
				this.activity.softInputModified = true;
			}
			break;
		case -2:
			this.activity.softInputModified = false;
			break;
		}
	}
}
