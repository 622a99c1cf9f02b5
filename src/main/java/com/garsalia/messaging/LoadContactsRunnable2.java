/*
 * Loads all contacts from the database into the main activity, then sends message 2 to its
 * handler. SearchResultHandler builds its adapter from allContacts on that message, so the list is
 * set first.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.database.DBManager;

final class LoadContactsRunnable2 implements Runnable {
    final MainActivity activity;

    LoadContactsRunnable2(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public final void run() {
        activity.allContacts = DBManager.getInstance().selectContacts();
        activity.handler.sendEmptyMessage(2);
    }
}
