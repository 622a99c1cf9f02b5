/*
 * Handles a pick in the invitation-permission list: the chosen index sets the label, becomes
 * inviteType and is sent by submitInviteType, so inviteOptions must be ordered by invite type
 * value.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

/**
 * 选择邀请权限
 */
final class InvitationSelectListener2 implements DialogInterface.OnClickListener {
	
	final ProjectInfoActivity activity;

	public InvitationSelectListener2(ProjectInfoActivity projectInfoActivity) {
		activity = projectInfoActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.tv_select_invitation.setText(activity.inviteOptions[which]);
		activity.inviteType = which;
		activity.submitInviteType();
	}
}
