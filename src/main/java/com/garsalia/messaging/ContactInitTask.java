/*
 * Fills AddContactActivity.groupList from its contactStore; it sends no message, so groupList is
 * only set once this has run.
 */
package com.garsalia.messaging;

final class ContactInitTask implements Runnable {

    final AddContactActivity activity;

    ContactInitTask(AddContactActivity addcontactactivity) {
        activity = addcontactactivity;
    }

    public final void run() {
        activity.groupList = activity.contactStore.getContactGroups();
    }
}
