package com.garsalia.ytx.v4;

import android.app.AlertDialog;
import android.view.View;

import com.garsalia.messaging.R;

/**
 * 标记为已读点击事件
 */
final class MarkReadClickListener implements View.OnClickListener {
    final MsgListActivity activity;

    MarkReadClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
        builder.setTitle("");
        builder.setMessage("是否将未读提醒全部标记为已读?");
        builder.setNegativeButton(R.string.btn_positive, new MarkReadConfirmListener(this));
        builder.setPositiveButton(R.string.btn_negative, null);
        builder.show();
    }
}
