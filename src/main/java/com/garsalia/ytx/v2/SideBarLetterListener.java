/*
 * Receives the letter picked on the side index bar and makes the bar visible. It shows the letter
 * in an overlay and scrolls the contact list to the position indexOfContact returns for it.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.ytx.view.JYSideBar;
import com.garsalia.ytx.view.StringResultCallback;

/** 联系人首字母快速搜索框返回结果 */
final class SideBarLetterListener implements StringResultCallback {
	
	final SelectContactsActivity activity;
	
	/**
	 * 联系人首字母快速搜索框返回结果
	 * @param sca 选择联系人的Activity对象
	 */
	private SideBarLetterListener(SelectContactsActivity sca){
		activity = sca;
	}

	/**
	 * Package-visible constructor whose byte argument is ignored; it only delegates to the private
	 * one.
	 */
	SideBarLetterListener(SelectContactsActivity sca, byte unused){
		this(sca);
	}

	@Override
	public final void onResult(String str_firstLetter) {
		if(activity.sideBar.getVisibility() != View.VISIBLE){
			activity.sideBar.clearAnimation();
			activity.sideBar.setVisibility(View.VISIBLE);
			activity.sideBar.show();
		}
		// Both timers restart on every result: overlayHider runs 2000 ms after the latest pick and
		// sideBarOverlay 1000 ms after. Rapid picks therefore keep postponing them.
		activity.handler.removeCallbacks(activity.overlayHider);
		activity.handler.postDelayed(activity.overlayHider, 2000);
		activity.handler.removeCallbacks(activity.sideBarOverlay);
		activity.handler.postDelayed(activity.sideBarOverlay, 1000);
		
		// An empty letter only keeps the bar alive, with no overlay text and no scrolling.
		if(!TextUtils.isEmpty(str_firstLetter)){
			JYSideBar.showOverlay(activity.overlay);
			activity.overlay.setText(str_firstLetter);
			int position = activity.indexOfContact(str_firstLetter);
			activity.lv_addressBook.setSelection(position);
		}
	}
}
