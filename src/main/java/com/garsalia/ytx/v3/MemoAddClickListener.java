/*
 * Opens MemoAddActivity from the memo list. A save there broadcasts the action MemoSuccessReceiver
 * matches, and that reloads this list.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;
import android.view.View;

final class MemoAddClickListener implements View.OnClickListener {
    final MemoListActivity activity;

    MemoAddClickListener(MemoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MemoAddActivity.class);
        activity.startActivity(intent);
    }
}
