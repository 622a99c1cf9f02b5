package com.garsalia.ytx.listener;

import android.os.Handler;
import android.os.Message;

/**
 * On message 2 sets up the range and date fields after the goal has loaded.
 */
final class TargetDetailHandler extends Handler {

	final TargetDetailActivity activity;

	TargetDetailHandler(TargetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
		{
			if (activity.targetBean != null
					&& activity.targetBean.getDetail().split(",").length > 1) {
				activity.titleFragment.setCommitText("设定");
				activity.titleFragment.showCommitButton(new AddTargetClickListener(this));
			}
			// These lines, and the range picker and goal view that read targetBean too, run only when
			// it is set, since the goal response may parse to no goal.
			if (activity.targetBean != null) {
				activity.tv_setRange.setText(activity.targetBean.getDetail().split(",")[0]);
				activity.rangeName = activity.targetBean.getName();
				activity.tv_setDate.setText(activity.targetBean.getName());
				activity.tv_setRange
						.setOnClickListener(new TargetDetailClickListener(activity));
				TargetDetailActivity.showTargetDetail(activity);
			}
			break;
		}
		default:
			break;
		}
	}
}
