/*
 * Removes the activity's operateView from its container on any touch, and logs an error instead of
 * throwing if the removal fails.
 */
package com.garsalia.messaging;

import android.view.MotionEvent;
import android.view.View;

import com.garsalia.frame.log.Logger;

final class OperateViewTouchListener implements View.OnTouchListener {
	final ExpenseActivity activity;

	OperateViewTouchListener(ExpenseActivity expenseactivity) {
		activity = expenseactivity;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		try {
			activity.operateContainer.removeView(activity.operateView);
		} catch (Exception exception) {
			Logger.error("ExpenseActivity", "removeView opearteView \u51FA\u9519");
		}
		// Returns false so the touch is not consumed and the view still handles it as usual.
		return false;
	}
}
