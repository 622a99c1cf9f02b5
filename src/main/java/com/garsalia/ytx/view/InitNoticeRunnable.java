package com.garsalia.ytx.view;

import android.view.View;
import android.widget.ImageView;

/**
 * Finds the notice image among the layout's children once they are inflated, and shows or hides
 * it as show and hide asked before it was found.
 */
final class InitNoticeRunnable implements Runnable {
	final JYNewNoticeLayout layout;

	InitNoticeRunnable(JYNewNoticeLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof ImageView) {
				layout.noticeImage = (ImageView) layout.getChildAt(i);
				layout.noticeImage.setVisibility(layout.noticeVisible ? View.VISIBLE : View.GONE);
				return;
			}
		}
	}
}
