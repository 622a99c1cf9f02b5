/*
 * Runnable that reloads every contact from the shared database manager. It stores the list on the
 * main activity, which it reaches through the call-phone receiver.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.database.DBManager;

final class CallPhoneReloadRunnable implements Runnable {
    final MainActivity.CallPhoneReceiver receiver;

    CallPhoneReloadRunnable(MainActivity.CallPhoneReceiver paramCallPhoneReceiver) {
        this.receiver = paramCallPhoneReceiver;
    }

    @Override
    public final void run() {
        // The whole list reference is replaced, and nothing is told about the new list here.
        this.receiver.activity.allContacts = DBManager.getInstance().selectContacts();
    }
}
