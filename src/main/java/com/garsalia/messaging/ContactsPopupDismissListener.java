/*
 * When the popup closes, clears the selected state of the contacts screen's title text.
 */
package com.garsalia.messaging;

import android.widget.PopupWindow;

final class ContactsPopupDismissListener implements PopupWindow.OnDismissListener {
	final ContactsActivity activity;

	ContactsPopupDismissListener(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final void onDismiss() {
		this.activity.title_text.setSelected(false);
	}
}
