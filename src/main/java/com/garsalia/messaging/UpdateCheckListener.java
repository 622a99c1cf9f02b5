/*
 * Umeng update callback for MoreActivity. It shows a toast for status 1, 2 or 3, then dismisses
 * optionsView if it is showing.
 */
package com.garsalia.messaging;

import android.widget.Toast;

import com.garsalia.frame.common.ToastUtil;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateCheckListener implements UmengUpdateListener {
    final MoreActivity activity;
    
    UpdateCheckListener(MoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onUpdateReturned(int status, UpdateResponse response) {
        // Other statuses show no toast, but the options view is still dismissed.
        switch (status) {
            case 1:
                // Status 1 goes through ToastUtil with the application context, while 2 and 3 use
                // Toast with the activity.
                ToastUtil.show(this.activity.getApplicationContext(), "当前已是最新版本");
                break;
            case 2:
                Toast.makeText(this.activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this.activity, "超时", Toast.LENGTH_SHORT).show();
                break;
        }
        
        // The null and isShowing checks let this run even when the options view was never created
        // or is already closed.
        if (this.activity.optionsView != null && this.activity.optionsView.isShowing()) {
            this.activity.optionsView.dismiss();
        }
    }
}
