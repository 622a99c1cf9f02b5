/*
 * Applies a work list to the screen for messages whose what is 1. An arg1 of 1 marks a list read
 * from the database, which is adopted only while firstLoad is set; other messages reuse the list
 * already in workList. An empty list gets a placeholder item and the list view is disabled. Then
 * the adapter is updated and the loading state is ended, and a new-items toast is shown when it
 * applies.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.OrderInfo;

import java.util.ArrayList;

final class WorkListHandler extends Handler {
    final WorkManagerFragment fragment;

    WorkListHandler(WorkManagerFragment workmanagerfragment) {
        fragment = workmanagerfragment;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            // the saved list is shown only till the server's page comes, which is newer
            if (message.arg1 == 1) {
                if (!fragment.firstLoad)
                    return;
                fragment.workList = (ArrayList<OrderInfo>) message.obj;
            }
            // 列表为空时放入一个占位项
            if (fragment.workList.size() == 0) {
                fragment.workList.add(new OrderInfo());
                fragment.lv_record.setEnabled(false);
            } else {
                fragment.lv_record.setEnabled(true);
            }
            // selectedPosition serves as the count of new items here. The toast shows only when
            // the pager's current page equals this fragment's totalType.
            if (fragment.selectedPosition > 0 && fragment.tabFragment.getCurrentPage() == fragment.totalType) {
                String s = new StringBuilder(String.valueOf(fragment.selectedPosition)).append("条新工作").toString();
                if (fragment.selectedPosition > 10)
                    s = "10+条新工作";
                ToastUtil.showToast(JYApplication.getInstance(), s);
            }
            fragment.workAdapter.updateItems(fragment.workList);
            fragment.lv_record.setUpdateTime();
            // State 2 is the end-of-load state, also set by WorkNetCallback;
            // WorkListScrollListener sets 1 when a page load starts.
            fragment.lv_record.setLoading(2);
            // For a database load on the first load whose cache has expired, the list's default
            // head refresh is triggered.
            if (message.arg1 == 1 && fragment.isCacheExpired() && fragment.firstLoad)
                fragment.lv_record.setDefalutHeadRefresh();
        }
    }
}
