/*
 * Hides the dial keyboard on any touch while it is shown, unchecking the dial-page button first so
 * the button matches; it returns false so the touched view still gets the event.
 */
package com.garsalia.ytx.v2;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时收起拨号键盘
 */
final class DialTouchListener implements View.OnTouchListener {
    final DialActivity activity;

    DialTouchListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View v, MotionEvent event) {
        if (activity.keyboardView.isKeyboardShown()) {
            activity.btn_dial_page.setChecked(false);
            activity.toggleKeyboard(null);
        }
        return false;
    }
}
