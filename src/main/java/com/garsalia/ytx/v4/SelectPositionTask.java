package com.garsalia.ytx.v4;

/**
 * 列表定位到指定位置
 */
final class SelectPositionTask implements Runnable {
    final MsgListActivity activity;

    SelectPositionTask(MsgListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    private final int position;

    @Override
    public final void run() {
        activity.lv_msglist.setSelection(position);
    }
}
