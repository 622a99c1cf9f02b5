package com.garsalia.ytx.v4;

import android.content.Intent;
import android.view.View;

final class GroupTalkClickListener implements View.OnClickListener {
    final MsgListActivity activity;

    GroupTalkClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, GroupTalkActivity.class);
        intent.putExtra("userid", activity.userId);
        intent.putExtra("groupName", activity.getIntent().getStringExtra("userName"));
        activity.startActivity(intent);
    }
}
