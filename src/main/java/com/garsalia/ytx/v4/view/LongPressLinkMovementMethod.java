/*
 * Movement method for a TextView that passes presses and releases to TouchableCharacterStyle
 * spans, and turns a held press into a long click on the TextView's parent. On DOWN it marks the
 * parent pressed and posts LongPressRunnable after the system long-press timeout. On UP it cancels
 * that runnable unless it has already run. The touch point is mapped to a text offset, and a span
 * there gets the event unless a long press has happened.
 */
package com.garsalia.ytx.v4.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 重写LinkMovementMethod，使ClickableSpan的长按变成传递给该span的容器
 * 
 */
public final class LongPressLinkMovementMethod extends LinkMovementMethod {

	/**
	 * Set by LongPressRunnable when the timeout passes. Once it is true, the following UP is not
	 * delivered to the span.
	 */
	boolean longPressed = false;

	/**
	 * The widget from the latest DOWN; the runnable reads it to find the parent.
	 */
	TextView textView;

	private Runnable longPressCheck = new LongPressRunnable(this);

	@Override
	public final boolean onTouchEvent(final TextView widget, final Spannable buffer,
			final MotionEvent event) {
		int action = event.getAction();

		// Only plain DOWN and UP are handled here. CANCEL only drops the pending long press and the
		// pressed state. MOVE, CANCEL and pointer actions then go straight to super.
		if (action == MotionEvent.ACTION_CANCEL) {
			widget.removeCallbacks(longPressCheck);
			((View) widget.getParent()).setPressed(false);
		}
		if ((action == MotionEvent.ACTION_UP)
				|| (action == MotionEvent.ACTION_DOWN)) {
			if (action == MotionEvent.ACTION_DOWN) {
				longPressed = false;
				textView = widget;
				widget.postDelayed(longPressCheck,
						ViewConfiguration.getLongPressTimeout());
				((View) widget.getParent()).setPressed(true);
			} else {
				if (!longPressed) {
					// After a long press the runnable has already run, so there is nothing to
					// remove.
					widget.getHandler().removeCallbacks(longPressCheck);
				}
				((View) widget.getParent()).setPressed(false);
			}

			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts view coordinates to layout coordinates by removing the padding and adding
			// the scroll offset.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			TouchableCharacterStyle[] link = buffer.getSpans(off, off,
					TouchableCharacterStyle.class);

			if ((link.length != 0) && !longPressed) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].handleTouch(event);
				} else if (action == MotionEvent.ACTION_DOWN) {
					link[0].handleTouch(event);
					// On DOWN the span's text becomes the selection. When no span is under the
					// touch, any selection is removed instead.
					Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				}

				// Returning true here means super never sees an event that hit a span.
				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}
}
