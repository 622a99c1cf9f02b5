package com.garsalia.messaging;

import com.garsalia.ytx.view.HasMoreListener;

/**
 * Swaps the large logo for the small one while hasMore is true, and back again when it is false.
 */
final class RegPwdLogoToggleListener implements HasMoreListener {
	final RegPwdActivity activity;

	RegPwdLogoToggleListener(RegPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void setHasMore(boolean hasMore) {
		if (hasMore) {
			this.activity.hideView(this.activity.logo);
			this.activity.showView(this.activity.logo_small);
		}else {
			this.activity.showView(this.activity.logo);
			this.activity.hideView(this.activity.logo_small);
		}
	}
}
