/*
 * Reacts to index codes -2 and -3 only: -2 arms a flag, and the next -3 disarms it and hides the
 * face fragment if it is showing.
 */
package com.garsalia.ytx.listener;

import com.garsalia.ytx.view.IndexSelectedListener;

final class KeyboardVisibilityWatcher implements IndexSelectedListener {
	private boolean pendingHide;
	final AddProjectStateActivity activity;

	KeyboardVisibilityWatcher(AddProjectStateActivity activity) {
		this.activity = activity;
		// Starts armed, so the first -3 acts even without a prior -2.
		this.pendingHide = true;
	}

	@Override
	public final void onIndexSelected(int index) {
		switch (index) {
		case -2:
			this.pendingHide = true;
			break;

		case -3:
			if (this.pendingHide) {
				this.pendingHide = false;
				if (!activity.faceFragment.isHidden())
					activity.hideFaceFragment();
			}
			break;
		}
	}
}
