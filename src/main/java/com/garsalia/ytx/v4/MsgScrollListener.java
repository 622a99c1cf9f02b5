package com.garsalia.ytx.v4;

import android.widget.AbsListView;

final class MsgScrollListener implements AbsListView.OnScrollListener {
    final MsgListActivity activity;

    MsgScrollListener(MsgListActivity activity) {
        this.activity = activity;
    }

    /**
     * 第一个item的索引
     */
    private int firstVisible;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisible = firstVisibleItem;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.unreadCount > 0) {
            //有未读消息时根据位置更新未读数
            if (activity.lv_msglist.getLastVisiblePosition() == activity.messages.size()) {
                //滚动到了最后一行，则隐藏掉未读消息提示框
                activity.unreadCount = 0;
            } else if (activity.lv_msglist.getLastVisiblePosition() == activity.messages.size() - activity.unreadCount) {
                //滚动到了第一条未读数据，则相应的未读数应-1
                activity.unreadCount--;
                activity.tv_unReadCount.setText("" + activity.unreadCount + "");
            }
            if (activity.unreadCount == 0) {
                activity.hideUnreadCount();
            }
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                //滚动到了顶部
                if (firstVisible == 0) {
                    if (activity.pageIndex < activity.pageCount && !activity.loadingMore) {
                        activity.loadingMore = true;
                        activity.setHeaderVisible(true);
                        activity.pageIndex++;
                        activity.handler.postDelayed(new LoadMoreTask(this), 500);
                    }
                }
                break;
            default:
                break;
        }

    }
}
