/*
 * Handles a pick in the year dialog. It shows the chosen year and, once a range has been chosen,
 * requests the goal for that range again.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class DateChoiceListener implements DialogInterface.OnClickListener {

	final TargetDetailClickListener owner;
	private final String[] dates;

	DateChoiceListener(TargetDetailClickListener owner, String[] dates) {
		this.owner = owner;
		this.dates = dates;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.tv_setDate.setText(dates[which]);
		// selectedIndex stays -1 until a range is picked. The index selects the matching
		// comma-separated entry of the target's extra string.
		if (owner.activity.selectedIndex != -1) {
			TargetDetailActivity.sendGoalRequest(
					owner.activity,
					owner.activity.targetBean
							.getExtra().split(",")[owner.activity.selectedIndex],
					owner.activity.selectedIndex);
		}
	}
}
