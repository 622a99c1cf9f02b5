package com.garsalia.ytx.v4;

import com.garsalia.im.model.ChatMessage;
import com.garsalia.ytx.database.DBManager;

import java.util.List;

final class LoadHistoryTask implements Runnable {
    final MsgListActivity activity;

    LoadHistoryTask(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean ismsgAll = activity.conversationType == 7 ||
                activity.conversationType == 2 || "20001".equals(activity.userId);
        int id = activity.messages.get(0).getId();
        List<ChatMessage> list = DBManager.getInstance().getMessagesFrom(activity.userId, id, ismsgAll);
        activity.handler.sendMessage(activity.handler.obtainMessage(103, list));
    }
}
