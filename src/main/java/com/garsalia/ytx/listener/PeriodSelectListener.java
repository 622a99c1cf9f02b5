/*
 * Handles a period pick by rebuilding ll_include with the plan views of every period up to and
 * including the picked one, and records the pick as lastPlanIndex.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class PeriodSelectListener implements DialogInterface.OnClickListener {

	final ManagerClickListener owner;

	PeriodSelectListener(
			ManagerClickListener managerClickListener) {
		owner = managerClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.ll_include.removeAllViews();
		owner.activity.lastPlanIndex = which;
		// 显示所选期数之前的每一期
		for (int i = 0; i < which + 1; i++) {
			owner.activity.tv_received_date.setText(owner.activity.receivedDates[i] + "");
			owner.activity.ll_include.addView(owner.activity.planViews.get(i));
		}
	}
}
