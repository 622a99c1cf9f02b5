/*
 * Reloads the memo list from its first page when MemoSaveFinishRunnable's broadcast arrives; any
 * other action is ignored.
 */
package com.garsalia.ytx.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MemoSuccessReceiver extends BroadcastReceiver {
    final MemoListActivity activity;

    MemoSuccessReceiver(MemoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.garsalia.ytx.memosuccess".equals(action)) {
            // This is the same full reload that the list's head pull triggers.
            activity.adapter.loadPage(true);
        }
    }
}
