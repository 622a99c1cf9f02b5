/*
 * Dismisses the guide overlay on a touch by removing guideView from the activity's window manager.
 */
package com.garsalia.messaging;

import android.view.MotionEvent;
import android.view.View;

import com.garsalia.frame.log.Logger;

final class RemoveViewTouchListener implements View.OnTouchListener {
	final ContactRecordDetailActivity contactRecordDetailActivity;
	
	RemoveViewTouchListener(ContactRecordDetailActivity activity) {
		this.contactRecordDetailActivity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// A touch after the view is already detached makes removeView throw, and the exception is
		// only logged.
		try {
			// 触摸时从窗口移除该视图
			contactRecordDetailActivity.windowManager.removeView(contactRecordDetailActivity.guideView);
		} catch (Exception e) {
			Logger.error("SendMessageActivity", "removeView opearteView 出错");
		}
		return false; // 继续进行底层处理
	}
}
