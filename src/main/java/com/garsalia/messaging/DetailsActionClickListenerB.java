/*
 * Passes the stored ContactsDetailsActivity to its static openRemark helper on each click,
 * whichever view was clicked.
 */
package com.garsalia.messaging;

import android.view.View;

/**
 * Opens the contact's remarks.
 */
final class DetailsActionClickListenerB implements View.OnClickListener {
    final ContactsDetailsActivity activity;

    DetailsActionClickListenerB(ContactsDetailsActivity contactsdetailsactivity) {
        activity = contactsdetailsactivity;
    }

    public final void onClick(View view) {
        ContactsDetailsActivity.openRemark(activity);
    }
}
