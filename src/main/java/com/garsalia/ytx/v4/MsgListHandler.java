/*
 * Applies messages posted to the activity's handler: 101 refreshes the list, 102 reports a failed
 * image send, 103 replaces the message list with a loaded page, and 104 prepends older history.
 */
package com.garsalia.ytx.v4;

import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.im.model.ChatMessage;

import java.util.List;

final class MsgListHandler extends Handler {
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // refresh
            case 101:
                activity.refreshChatList();
                break;
            // 发送图片失败
            case 102:
                ToastUtil.showToast("发送图片失败!");
                break;
            case 103:
                // Replaces the whole list; for the system conversation 20001 it goes straight into
                // the adapter instead of through refreshChatList.
                activity.messages = (List<ChatMessage>) msg.obj;
                // 如果是系统消息
                if ("20001".equals(activity.userId)) {
                    activity.chatAdapter.setMessages(activity.messages);
                }
                else {
                    // refresh
                    activity.refreshChatList();
                }
                break;
            case 104:
                boolean loadMore = (msg.arg1 == 1);
                List<ChatMessage> history = (List<ChatMessage>) msg.obj;
                // Older messages go in front, keeping chronological order.
                activity.messages.addAll(0, history);
                if (loadMore) {
                    activity.refreshChatList();
                }
                else {
                    activity.chatAdapter.setMessages(activity.messages);
                    // Selects index pageSize so the view stays near the messages shown before the
                    // prepend, provided the added page was pageSize long.
                    activity.lv_msglist.setSelection(activity.pageSize);
                }
                break;
        }

        super.handleMessage(msg);
    }

    MsgListHandler(MsgListActivity activity) {
        this.activity = activity;
    }

    final MsgListActivity activity;
}
