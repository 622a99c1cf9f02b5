/*
 * Caches the row views of one contacts list item so ContactsAdapter can rebind a recycled row
 * without looking its views up again.
 */
package com.garsalia.ytx.listener;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
    /**
     * Set only when the activity's type is 1 and left null otherwise, which ContactsAdapter checks
     * before using it.
     */
    ImageView checkBox;
    TextView labelView;
    TextView officeView;
    TextView nameView;
    ImageView icon;
    TextView phoneView;
    TextView positionView;
    final ContactsAdapter adapter;

    ContactViewHolder(ContactsAdapter contactsAdapter) {
        this.adapter = contactsAdapter;
    }
}
