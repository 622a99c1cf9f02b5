/*
 * Closes the activity's bottomPopup on each click; the popup must already exist, because dismiss
 * is called without a null check.
 */
package com.garsalia.messaging;

import android.view.View;

final class DismissPopupClickListener implements android.view.View.OnClickListener {
	final ContactsDetailsActivity activity;

	DismissPopupClickListener(ContactsDetailsActivity contactsdetailsactivity) {
		activity = contactsdetailsactivity;
	}

	public final void onClick(View view) {
		activity.bottomPopup.dismiss();
	}
}
