/*
 * Starts a user-data sync and shows the progress bar. Taps are ignored while the activity's
 * isSyncing flag is set.
 */
package com.garsalia.ytx.v2;

import android.view.View;

/**
 * 更新按钮
 * 刷新未接来电
 */
final class HomeRefreshClickListener implements View.OnClickListener {
	
	final HomeActivity activity;

	HomeRefreshClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isSyncing) {
			activity.showView(activity.pb_refresh);
			activity.syncUserData();
		}
	}
}
