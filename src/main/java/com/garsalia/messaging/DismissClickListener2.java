/*
 * Behaves the same as DismissClickListener: a click only closes the details activity's bottom
 * popup.
 */
package com.garsalia.messaging;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
	final ContactsDetailsActivity activity;

	DismissClickListener2(ContactsDetailsActivity contactsDetailsActivity) {
		this.activity = contactsDetailsActivity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.bottomPopup.dismiss();
		
	}
}
