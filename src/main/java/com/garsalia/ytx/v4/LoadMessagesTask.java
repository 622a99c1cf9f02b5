/*
 * Loads one page of messages for the activity's conversation and posts it to the activity's
 * handler as a what=103 message.
 */
package com.garsalia.ytx.v4;

import com.garsalia.im.model.ChatMessage;
import com.garsalia.ytx.database.DBManager;

import java.util.List;

// 加载消息
final class LoadMessagesTask implements Runnable {
    public final void run() {
        //会话类型为系统通知或者群聊
        boolean isDelete = false;
        // Conversation types 7 and 2, and the 20001 user id, pass isDelete as true to the page
        // query.
        if (activity.conversationType == 7
                || activity.conversationType == 2
                || "20001".equals(activity.userId)) {
            isDelete = true;
        }
        // totalCount 查询的总数
        // pageIndex 页数
        // pageSize 每页Size
        activity.offset = activity.totalCount - activity.pageIndex * activity.pageSize;
        if (activity.offset < 0) {
            // A negative offset shrinks the page by that much and starts at 0, e.g. 45 total, page
            // 3 of 20 gives -15, so pageSize becomes 5; the query itself uses limit.
            activity.pageSize += activity.offset;
            activity.offset = 0;
        }
        List<ChatMessage> messages = DBManager.getInstance().getMessagesPage(activity.userId, activity.offset, limit, isDelete, readStatus, activity.keyword);
        // An empty result is replaced with one placeholder, conversation 20001 with send status
        // -1, so the handler never gets an empty list.
        if (messages.isEmpty()) {
            ChatMessage msg = new ChatMessage();
            msg.setConversationId("20001");
            msg.setSendStatus(-1);
            messages.add(msg);
        }
        activity.handler.sendMessage(activity.handler.obtainMessage(103, messages));
    }

    private final int limit;
    private final int readStatus;

    LoadMessagesTask(MsgListActivity activity, int limit, int readStatus) {
        this.activity = activity;
        this.limit = limit;
        this.readStatus = readStatus;
    }

    final MsgListActivity activity;
}
