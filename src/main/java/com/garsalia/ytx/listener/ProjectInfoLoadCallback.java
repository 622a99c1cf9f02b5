/*
 * Handles the server reply after the linked customer or the invite type was changed, copying the
 * accepted value into projectManagerBean and then notifying the project state screen by local
 * broadcast.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

/**
 * 修改关联客户或邀请权限的回调
 */
final class ProjectInfoLoadCallback extends BaseNetListener {
	final ProjectInfoActivity activity;
	private final boolean isCreate;

	ProjectInfoLoadCallback(ProjectInfoActivity activity,
			boolean isCreate) {
		this.activity = activity;
		this.isCreate = isCreate;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		// isCreate true means a customer was linked; the bean then takes its name and id.
		if (isCreate) {
			activity.projectManagerBean.setCustomName(activity.customer.getCompany());
			activity.projectManagerBean.setCustomId(activity.customer.getId());
		}else {
			activity.projectManagerBean.setInviteType(activity.inviteType);
		}
		activity.sendLocalBroadcast(new Intent("ytx.v5.fragment.ProjectManagerStateActivity"));
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		// On failure the bean keeps its old value, though the invitation label and inviteType were
		// already changed before the request.
		super.onFailure(error, content);
	}
}
