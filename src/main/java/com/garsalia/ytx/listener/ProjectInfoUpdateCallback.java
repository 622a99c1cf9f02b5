package com.garsalia.ytx.listener;

import android.content.Intent;
import android.text.TextUtils;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;

/**
 * 更新项目回调
 */
final class ProjectInfoUpdateCallback extends BaseNetListener {
	final ProjectInfoActivity activity;
	private final String content;
	private final String extra;

	ProjectInfoUpdateCallback(ProjectInfoActivity activity,
			String content, String extra) {
		this.activity = activity;
		this.content = content;
		this.extra = extra;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		// An empty content (no agent) means the project was removed, so the state screen is told to
		// close and this screen finishes.
		if (TextUtils.isEmpty(content)) {
			activity.sendLocalBroadcast(new Intent("ytx.v5.fragment.ProjectManagerStateActivity.close"));
			activity.finish();
			activity.overridePendingTransition(R.anim.activity_in_animation,R.anim.activity_out_animation);
		}else {
			// Otherwise the project went to the agent (content, its name in extra), who becomes its
			// creator; updateViews then takes the creator's buttons away.
			activity.projectManagerBean.setUserId(content);
			activity.projectManagerBean.setUserName(extra);
			activity.updateViews();
		}
		// Sent in both branches so the record list refreshes either way.
		activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_RECORD_LIST")); // 通知更新记录列表
	}
}
