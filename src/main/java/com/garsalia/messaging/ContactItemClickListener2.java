/*
 * Handles taps on the main activity's contact record list. It opens the record detail screen for
 * the tapped entry and waits for its result under request code 1.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.MediaFile;

final class ContactItemClickListener2 implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    ContactItemClickListener2(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The position is shifted down by one, so row 3 reads record 2 and the list's first row
        // maps to index -1.
        MediaFile localMediaFile = this.activity.list_contacts.getRecord(-1 + paramInt);
        Intent localIntent = new Intent();
        localIntent.setClass(this.activity, ContactRecordDetailActivity.class);
        Bundle localBundle = new Bundle();
        String str = localMediaFile.getCoverUrl();
        // The detail screen gets the record's length under "type", its cover URL under "data" and
        // its cover path under "dataMD5".
        localBundle.putSerializable("type", localMediaFile.getLength());
        localBundle.putSerializable("data", str);
        localBundle.putSerializable("dataMD5", localMediaFile.getCoverPath());
        localIntent.putExtras(localBundle);
        this.activity.startActivityForResult(localIntent, 1);
    }
}
