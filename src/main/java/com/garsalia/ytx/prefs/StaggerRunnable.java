package com.garsalia.ytx.prefs;

import android.os.Handler;

/** 依次动画菜单按钮: 到时把按钮序号交给菜单的 Handler */
public final class StaggerRunnable implements Runnable {
	private final int index;
	private final Handler handler;

	public StaggerRunnable(int index, Handler handler) {
		this.index = index;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(index);
	}
}
