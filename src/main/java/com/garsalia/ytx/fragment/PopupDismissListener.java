/*
 * Clears the title view's selected state whenever the popup it listens to is dismissed, by any
 * means.
 */
package com.garsalia.ytx.fragment;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final AddressBookContentFragment fragment;

	PopupDismissListener(AddressBookContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDismiss() {
		fragment.titleView.setSelected(false);
	}
}
