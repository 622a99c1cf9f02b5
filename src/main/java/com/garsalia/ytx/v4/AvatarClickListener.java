package com.garsalia.ytx.v4;

import android.view.View;

import com.garsalia.frame.common.ToastUtil;

final class AvatarClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    AvatarClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //拍照,相册
        String[] choiceItems = {"", "选择本地图片"};
        ToastUtil.createListDialog(activity, null, choiceItems, new AvatarPickListener(activity)).show();
    }
}
