/*
 * Swaps LoginActivity's logos when HasMoreListener reports a change. True shows logo_small and
 * hides logo; false does the reverse. After any call, one of the two is shown and the other
 * hidden.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.view.HasMoreListener;

final class LogoVisibilityListener implements HasMoreListener {

    final LoginActivity activity;

    LogoVisibilityListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void setHasMore(boolean flag) {
        if (flag) {
            activity.hideView(activity.logo);
            activity.showView(activity.logo_small);
        } else {
            activity.showView(activity.logo);
            activity.hideView(activity.logo_small);
        }
    }
}
