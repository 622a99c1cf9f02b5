/*
 * Runnable that DragImageView posts on each press. When it runs and the view is still waiting for
 * a release, it clears the view's wait flag; otherwise it only logs.
 */
package com.garsalia.ytx.v4.view;

import com.garsalia.frame.log.Logger;

final class TouchUpTimerTask implements Runnable {
	final DragImageView view;

	TouchUpTimerTask(final DragImageView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.mIsWaitUpEvent) {
			// 轻击事件已经超时 认为是拖拽、移动...
			// 或者触发多次事件
			Logger.debug("DragImageView",
					"The mTimerForUpEvent has executed, " + "so set the mIsWaitUpEvent as false");
			view.mIsWaitUpEvent = false;
		} else {
			// 轻击开启事件任务已经被Up事件取消
			Logger.debug(
					"DragImageView",
					"The mTimerForUpEvent has executed, "
							+ "mIsWaitUpEvent is false,so do nothing");
		}

	}
}
