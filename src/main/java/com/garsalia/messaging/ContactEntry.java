/*
 * Holds one label and number pair; these are the rows of the activity's objList that
 * ContactItemClickListener reads.
 */
package com.garsalia.messaging;

public final class ContactEntry {
    public String label;
    public String number;
    final ContactsDetailsActivity activity;

    public ContactEntry(ContactsDetailsActivity contactsdetailsactivity, String s, String s1) {
        activity = contactsdetailsactivity;
        label = s;
        number = s1;
    }
}
