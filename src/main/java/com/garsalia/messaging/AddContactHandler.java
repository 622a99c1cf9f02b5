/*
 * Handles result messages for AddContactActivity. What 10 shows a toast. What 11 shows a toast and
 * opens ContactsDetailsActivity with the activity's contact and bookType 102. After the switch,
 * every message, including any other what value, broadcasts the contactsChange action and finishes
 * the activity.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.common.ToastUtil;

final class AddContactHandler extends Handler {
    final AddContactActivity activity;

    AddContactHandler(AddContactActivity addcontactactivity) {
        activity = addcontactactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 10:
            com.garsalia.frame.common.ToastUtil.show(activity.getApplicationContext(), "\u6DFB\u52A0\u8054\u7CFB\u4EBA\u6210\u529F");
            break;

        case 11:
            ToastUtil.show(activity.getApplicationContext(), "\u4FEE\u6539\u8054\u7CFB\u4EBA\u6210\u529F");
            android.content.Intent intent = new Intent(activity, com.garsalia.ytx.v4.ContactsDetailsActivity.class);
            intent.putExtra("contact", activity.contact);
            intent.putExtra("bookType", 102);
            activity.startActivity(intent);
            break;
        }

        // This sits outside the switch, so it runs for 10, 11 and unknown codes alike; the detail
        // screen for 11 is started before the finish.
        Intent intent = new Intent("com.garsalia.ytx.contactsChange");
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
