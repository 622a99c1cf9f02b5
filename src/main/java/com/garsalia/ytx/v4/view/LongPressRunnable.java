/*
 * Sets the movement method's long-press flag, then performs a long click on the parent of the last
 * pressed TextView, so the next UP skips span handling.
 */
package com.garsalia.ytx.v4.view;

import android.view.View;

final class LongPressRunnable implements Runnable {
	final LongPressLinkMovementMethod linkMethod;

	LongPressRunnable(final LongPressLinkMovementMethod linkMethod) {
		this.linkMethod = linkMethod;
	}

	@Override
	public final void run() {
		linkMethod.longPressed = true;
		((View) linkMethod.textView.getParent()).performLongClick();
	}
}
