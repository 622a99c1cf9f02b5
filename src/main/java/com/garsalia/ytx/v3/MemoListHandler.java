/*
 * Applies the outcome of loading the memo list to the UI on the handler's thread. Message 0 is a
 * failure, 1 carries the loaded memos and 2 marks the last page.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class MemoListHandler extends Handler {
    final MemoListActivity activity;

    MemoListHandler(MemoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.tv_nodata.setText("加载失败,请稍后重试!");
                activity.showView(activity.tv_nodata);
                activity.lv_record.setUpdateTime();
                activity.lv_record.setLoading(2);
                break;
            case 1:
                // msg.obj must be a List here. An empty one shows the no-data text; a non-empty
                // one hides it.
                List memos = (List) msg.obj;
                if (memos.size() == 0) {
                    activity.tv_nodata.setText("无备忘记录");
                    activity.showView(activity.tv_nodata);
                } else {
                    activity.hideView(activity.tv_nodata);
                }
                activity.adapter.setRemarks(memos);
                activity.lv_record.setUpdateTime();
                activity.lv_record.setLoading(2);
                break;
            case 2:
                activity.lv_record.setLastLoading(true);
                activity.lv_record.setLoading(2);
                // Bottom refresh is turned off after the last page, and MemoListScrollListener's
                // head refresh turns it back on.
                activity.lv_record.setBottomRefresh(false);
                break;
        }
    }
}
