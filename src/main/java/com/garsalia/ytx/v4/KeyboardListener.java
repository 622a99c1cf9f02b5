package com.garsalia.ytx.v4;

import com.garsalia.ytx.view.IndexSelectedListener;

final class KeyboardListener implements IndexSelectedListener {
    final MsgListActivity activity;

    KeyboardListener(MsgListActivity activity) {
        this.activity = activity;
        this.keyboardClosed = true;
    }

    /**
     * 标记软键盘是否处于关闭状态，防止重复处理键盘弹起
     */
    private boolean keyboardClosed;

    @Override
    public final void onIndexSelected(int index) {
        switch (index) {
            case -2:
                activity.softInputVisible = false;
                keyboardClosed = true;
                break;
            case -3:
                if (keyboardClosed) {
                    activity.softInputVisible = true;
                    keyboardClosed = false;
                    //键盘弹起则隐藏菜单按钮
                    if (activity.isVisible(activity.layout_menu.getVisibility())) {
                        activity.handler.post(new MenuHideTask(this));
                    }
                    if (!activity.faceFragment.isHidden()) {
                        activity.hideFaceFragment();
                    }
                }
                break;
        }
    }
}
