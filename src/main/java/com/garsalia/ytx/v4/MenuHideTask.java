package com.garsalia.ytx.v4;

final class MenuHideTask implements Runnable {
    final KeyboardListener listener;

    MenuHideTask(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.hideView(listener.activity.layout_menu);
    }
}
