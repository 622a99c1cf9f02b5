/*
 * Handles messages for the dial screen, and only what == 2 does anything: sent by
 * LoadContactsTask2 once activity.contacts is filled, it builds the contact search adapter from
 * that list, attaches it to searchList and routes taps to ContactClickListener. Other codes are
 * ignored.
 */
package com.garsalia.ytx.v2;

import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.adapter.AddressBookAdapter;

final class DialHandler extends Handler {
  DialHandler(DialActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 2:
        activity.searchAdapter = new AddressBookAdapter(activity, activity.contacts);
        activity.searchList.setAdapter(activity.searchAdapter);
        activity.searchList.setOnItemClickListener(new ContactClickListener(this));
        break;
      default:
        break;
    }
  }

  final DialActivity activity;
}
