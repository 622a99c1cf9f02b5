/*
 * Reads the system-notification unread count and, if it is above zero, lowers conversation 20001's
 * unread count by it and broadcasts a conversation-list refresh; at zero nothing is written or
 * sent.
 */
package com.garsalia.ytx.v4;

import android.content.Intent;

import com.garsalia.ytx.database.DBManager;

final class MarkConversationReadTask implements Runnable {
    public final void run() {
        int systemUnReadNum = DBManager.getInstance().getSystemUnread();
        if (systemUnReadNum > 0) {
            DBManager.getInstance().decreaseUnread(
                    "20001", systemUnReadNum);
            activity
                    .sendBroadcast(new Intent("com.garsalia.ytx.refresh_conversationlist"));
        }
    }

    MarkConversationReadTask(MsgListActivity activity) {
        this.activity = activity;
    }

    final MsgListActivity activity;
}
