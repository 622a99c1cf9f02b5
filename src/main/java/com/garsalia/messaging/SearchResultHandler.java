/*
 * Handler on the main screen. On message 2 it builds a contact search adapter over allContacts,
 * attaches it to the search list and sets the list's click listener; other messages are ignored.
 */
package com.garsalia.messaging;

import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.adapter.ContactSearchAdapter;

final class SearchResultHandler extends Handler {
    final MainActivity activity;

    SearchResultHandler(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 2:
                // Stored on the activity because the click listener reads searchResultListener to
                // find the tapped contact.
                this.activity.searchResultListener = new ContactSearchAdapter(this.activity, this.activity.allContacts);
                this.activity.searchList.setAdapter(this.activity.searchResultListener);
                this.activity.searchList.setOnItemClickListener(new SearchResultClickListener(this));
        }
    }
}
