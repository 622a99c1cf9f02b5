/*
 * On the ACTION_WORK_CHANGED broadcast, which GoOutSubmitCallback sends after a successful submit,
 * reloads the work list from its first page the same way a header pull does in
 * WorkListScrollListener. Other actions and null intents are ignored.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WorkRefreshReceiver extends BroadcastReceiver {
    final WorkManagerFragment fragment;

    WorkRefreshReceiver(WorkManagerFragment workmanagerfragment) {
        fragment = workmanagerfragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String s = intent.getAction();
            if (WorkManagerFragment.ACTION_WORK_CHANGED.equals(s)) {
                if (!fragment.lv_record.isBottomRefresh())
                    fragment.lv_record.setBottomRefresh(true);
                fragment.lv_record.setFastScrollEnabled(false);
                fragment.loadPage(true);
            }
        }
    }
}
