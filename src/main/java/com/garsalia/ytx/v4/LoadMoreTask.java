package com.garsalia.ytx.v4;

final class LoadMoreTask implements Runnable {
    final MsgScrollListener scrollListener;

    LoadMoreTask(MsgScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final void run() {
        scrollListener.activity.loadingMore = false;
        scrollListener.activity.loadHistoryMessages(false, scrollListener.activity.readStatus);
        scrollListener.activity.setHeaderVisible(false);
    }

}
