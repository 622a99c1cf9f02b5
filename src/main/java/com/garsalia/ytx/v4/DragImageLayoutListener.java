/*
 * Measures the visible window frame after layout and passes the usable height and full width to
 * the drag image view, storing them on the activity.
 */
package com.garsalia.ytx.v4;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.garsalia.ytx.v4.view.DragImageView;

final class DragImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final BigImageActivity activity;
	private final DragImageView dragImageView;

	DragImageLayoutListener(BigImageActivity activity,
			DragImageView image) {
		this.activity = activity;
		this.dragImageView = image;
	}

	@Override
	public final void onGlobalLayout() {
		// The zero check makes this run once; if the frame top is 0 it repeats on each layout.
		// E.g. screen height 1920 and top 72 give 1848.
		if (activity.pendingFlag == 0) {
			Rect rect = new Rect();
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
			activity.pendingFlag = rect.top;

			activity.initialTop = activity.screenHeight
					- activity.pendingFlag;

			activity.initialLeft = activity.screenWidth;

			dragImageView.setScreenHeight(activity.initialTop);
			dragImageView
					.setScreenWidth(activity.initialLeft);
		}

	}
}
