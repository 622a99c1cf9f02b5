/*
 * Runnable that reloads all contacts from the shared database manager. It replaces the list on the
 * main activity, which it reaches through the call-phone receiver.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.database.DBManager;

final class ContactsReloadRunnable implements Runnable {
    final MainActivity.CallPhoneReceiver receiver;

    ContactsReloadRunnable(MainActivity.CallPhoneReceiver paramCallPhoneReceiver) {
        receiver = paramCallPhoneReceiver;
    }

    @Override
    public final void run() {
        // No handler message follows, so views are not told of the new list.
        this.receiver.activity.allContacts = DBManager.getInstance().selectContacts();
    }
}
