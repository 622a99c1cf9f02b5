/*
 * Forwards a click to the static showBottomMenu helper of ContactsDetailsActivity, passing the
 * activity captured at construction; the clicked view is not used.
 */
package com.garsalia.messaging;

import android.view.View;

/**
 * Shows the bottom menu of more actions.
 */
final class DetailsActionClickListenerA implements View.OnClickListener {
    final ContactsDetailsActivity activity;

    DetailsActionClickListenerA(ContactsDetailsActivity contactsdetailsactivity) {
        activity = contactsdetailsactivity;
    }

    public final void onClick(View view) {
        ContactsDetailsActivity.showBottomMenu(activity);
    }
}
