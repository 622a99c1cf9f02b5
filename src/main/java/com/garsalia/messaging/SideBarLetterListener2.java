/*
 * Handles letter picks from the side bar. It shows the bar if hidden and restarts its 2-second
 * hide timer and the overlay's 1-second hide timer. For a non-empty letter, it shows the letter in
 * the overlay and scrolls the list to positionOf that letter.
 */
package com.garsalia.messaging;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.ytx.view.JYSideBar;
import com.garsalia.ytx.view.StringResultCallback;

final class SideBarLetterListener2 implements StringResultCallback {

    final ImportContactsActivity activity;

    private SideBarLetterListener2(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    SideBarLetterListener2(ImportContactsActivity importcontactsactivity, byte byte0) {
        this(importcontactsactivity);
    }

    @Override
    public final void onResult(String s) {
        // 0 is View.VISIBLE. clearAnimation stops any running animation before the bar is shown
        // again.
        if (activity.sideBar.getVisibility() != 0) {
            activity.sideBar.clearAnimation();
            activity.sideBar.setVisibility(View.VISIBLE);
            activity.sideBar.show();
        }
        // Removing before posting moves the timeout later instead of stacking timers: picks at 0s
        // and 1.5s hide the bar at 3.5s.
        activity.handler.removeCallbacks(activity.hideSideBarTask);
        activity.handler.postDelayed(activity.hideSideBarTask, 2000L);
        activity.handler.removeCallbacks(activity.hideOverlayTask);
        activity.handler.postDelayed(activity.hideOverlayTask, 1000L);
        if (!TextUtils.isEmpty(s)) {
            JYSideBar.showOverlay(activity.overlay);
            activity.overlay.setText(s);
            int i = activity.positionOf(s);
            activity.lv_addressBook.setSelection(i);
        }
    }
}
