/*
 * Touch listener that, while a finger moves, shows the side bar if it is hidden and restarts the
 * 2000 ms overlayHider timer.
 */
package com.garsalia.ytx.v2;

import android.view.MotionEvent;
import android.view.View;

/** 右侧快速搜索框的触摸监听器 */
final class SideBarTouchListener implements View.OnTouchListener {
	
	final SelectContactsActivity activity;
	
	/**
	 * 快速搜索框的触摸监听器
	 * @param sca 选择联系人的Activity对象
	 */
	SideBarTouchListener(SelectContactsActivity sca){
		activity = sca;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			if(activity.sideBar.getVisibility() != View.VISIBLE){
				activity.sideBar.clearAnimation();
				activity.sideBar.setVisibility(View.VISIBLE);
				activity.sideBar.show();
			}
			activity.handler.removeCallbacks(activity.overlayHider);
			activity.handler.postDelayed(activity.overlayHider, 2000);
		}
		// It returns false so the event is not consumed and still reaches the view's own handling.
		return false;
	}
}
