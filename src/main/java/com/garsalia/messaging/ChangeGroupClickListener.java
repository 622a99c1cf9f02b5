package com.garsalia.messaging;

import android.view.View;

/**
 * Closes the bottom menu and opens the contact in the editor, where its group is chosen.
 */
final class ChangeGroupClickListener implements View.OnClickListener {
	final ContactsDetailsActivity activity;

	ChangeGroupClickListener(ContactsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.bottomPopup.dismiss();
		ContactsDetailsActivity.editContact(activity);
	}
}
