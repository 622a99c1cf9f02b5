/*
 * On ACTION_MOVE, shows the side bar if it is hidden and restarts its 2-second hide timer.
 */
package com.garsalia.messaging;

import android.view.MotionEvent;
import android.view.View;

final class SideBarTouchListener2 implements android.view.View.OnTouchListener {

    final ImportContactsActivity activity;

    SideBarTouchListener2(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
            if (activity.sideBar.getVisibility() != 0) {
                activity.sideBar.clearAnimation();
                activity.sideBar.setVisibility(View.VISIBLE);
                activity.sideBar.show();
            }
            activity.handler.removeCallbacks(activity.hideSideBarTask);
            activity.handler.postDelayed(activity.hideSideBarTask, 2000L);
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still gets it.
        return false;
    }
}
