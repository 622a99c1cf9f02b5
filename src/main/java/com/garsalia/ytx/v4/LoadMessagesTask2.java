package com.garsalia.ytx.v4;

import com.garsalia.im.model.ChatMessage;
import com.garsalia.ytx.database.DBManager;

import java.util.List;

/**
 * 滚动加载消息
 */
final class LoadMessagesTask2 implements Runnable {
    final MsgListActivity activity;

    LoadMessagesTask2(MsgListActivity activity, int lastId, boolean isScroll) {
        this.activity = activity;
        this.lastId = lastId;
        this.loadMore = isScroll;
    }

    private final int lastId;
    /**
     * 是否滚动加载
     */
    private final boolean loadMore;

    @Override
    public final void run() {
        activity.offset = activity.totalCount - activity.pageIndex * activity.pageSize;
        if (activity.offset < 0) {
            activity.pageSize += activity.offset;
            activity.offset = 0;
        }
        boolean ismsgAll = activity.conversationType == 7 ||
                activity.conversationType == 2 || "20001".equals(activity.userId);
        List<ChatMessage> list = DBManager.getInstance().getMessagesPage(activity.userId, activity.offset, activity.pageSize, ismsgAll, lastId, activity.keyword);
        activity.handler.sendMessage(activity.handler.obtainMessage(104, loadMore ? 1 : 0, 0, list));
    }
}
