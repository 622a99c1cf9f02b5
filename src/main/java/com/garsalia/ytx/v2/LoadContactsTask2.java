/*
 * Loads the sorted contacts from DBManager into activity.contacts and then sends message 2, which
 * DialHandler uses to build the search adapter; the contacts must be assigned before the message
 * goes out.
 */
package com.garsalia.ytx.v2;

import com.garsalia.ytx.database.DBManager;

final class LoadContactsTask2 implements Runnable {
  LoadContactsTask2(DialActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.contacts = DBManager.getInstance().getSortedContacts();
    activity.handler.sendEmptyMessage(2);
  }

  final DialActivity activity;
}
