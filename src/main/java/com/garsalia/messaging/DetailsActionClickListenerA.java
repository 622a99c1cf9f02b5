package com.garsalia.messaging;

import android.view.View;

/**
 * Forwards the click to a private step of ContactsDetailsActivity.
 */
final class DetailsActionClickListenerA implements View.OnClickListener {
    final ContactsDetailsActivity activity;

    DetailsActionClickListenerA(ContactsDetailsActivity contactsdetailsactivity) {
        activity = contactsdetailsactivity;
    }

    public final void onClick(View view) {
        ContactsDetailsActivity.access$4800(activity);
    }
}
