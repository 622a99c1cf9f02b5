/*
 * Handles a pick in the range dialog. The chosen index is stored, the matching entry of the
 * comma-separated detail list is shown, and the entry at the same index in the extra list is sent
 * as the goal request, so the two lists must line up.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class RangeChoiceListener implements
		DialogInterface.OnClickListener {

	final TargetDetailClickListener owner;

	RangeChoiceListener(TargetDetailClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.selectedIndex = which;
		owner.activity.tv_setRange
				.setText(owner.activity.targetBean.getDetail()
						.split(",")[which]);
		TargetDetailActivity.sendGoalRequest(owner.activity,
				owner.activity.targetBean.getExtra()
						.split(",")[which], which);
	}
}
