/*
 * Responds to a letter picked on the side bar: shows the bar if hidden, restarts its hide timer
 * and the overlay timer, and scrolls the list to the position indexOfContact returns.
 */
package com.garsalia.ytx.fragment;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.ytx.view.JYSideBar;
import com.garsalia.ytx.view.StringResultCallback;

final class SideBarLetterListener implements StringResultCallback {
	final AddressBookContentFragment fragment;

	private SideBarLetterListener(AddressBookContentFragment fragment) {
		this.fragment = fragment;
	}

	SideBarLetterListener(AddressBookContentFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void onResult(String jyString) {
		if (fragment.sideBar.getVisibility() != View.VISIBLE) {
			fragment.sideBar.clearAnimation();
			fragment.sideBar.setVisibility(View.VISIBLE);
			fragment.sideBar.show();
		}
		// Removing before posting restarts each timer, so repeated picks keep the bar up: picks at
		// 0 s and 1.5 s hide it at 3.5 s.
		fragment.handler.removeCallbacks(fragment.sideBarHider);
		fragment.handler.postDelayed(fragment.sideBarHider, 2 * 1000L);
		fragment.handler.removeCallbacks(fragment.letterOverlay);
		fragment.handler.postDelayed(fragment.letterOverlay, 1 * 1000L);
		// An empty letter only restarts the timers and leaves the overlay text and scroll position
		// as they are.
		if (!TextUtils.isEmpty(jyString)) {
			JYSideBar.showOverlay(fragment.letterView);
			fragment.letterView.setText(jyString);
			// 滚动到相应位置
			int position = fragment.indexOfContact(jyString);
			fragment.listView.setSelection(position);
		}
	}
}
