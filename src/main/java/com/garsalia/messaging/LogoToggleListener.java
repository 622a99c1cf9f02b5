/*
 * Swaps the large and small logos of FindPwdActivity: true hides logo and shows logo_small, and
 * false does the reverse.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.view.HasMoreListener;

final class LogoToggleListener implements HasMoreListener {
	final FindPwdActivity activity;

	LogoToggleListener(FindPwdActivity findpwdactivity) {
		activity = findpwdactivity;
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
