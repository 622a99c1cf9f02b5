/*
 * Stores the parsed year goal from a network reply on the activity. It then either shows the goal
 * directly (type 1) or posts message 2 to the activity's handler (type 2).
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.WorkHelper;

final class TargetDetailCallback extends BaseNetListener {

	private final int type;
	final TargetDetailActivity activity;

	TargetDetailCallback(TargetDetailActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onSuccess(NetResponse result) {
		activity.targetBean = WorkHelper.parseYearGoal(result.json);
		switch (type) {
		case 1:
			TargetDetailActivity.showTargetDetail(activity);
			break;
		case 2:
			activity.handler.sendEmptyMessage(2);
			break;
		}
	}
}
