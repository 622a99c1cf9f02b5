package com.garsalia.ytx.v4;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.listener.EditUserInfoActivity;

final class EditInfoClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    EditInfoClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(activity, EditUserInfoActivity.class);
        it.putExtra("userInfo", activity.userInfo);
        activity.startActivityForResult(it, 103);
    }
}
