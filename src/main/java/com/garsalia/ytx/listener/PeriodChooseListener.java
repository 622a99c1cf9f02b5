package com.garsalia.ytx.listener;

import android.content.DialogInterface;

/**
 * Applies the chosen period of a back-money record: shows its name and keeps its number, counted
 * from 1, as the record's returnIndex.
 */
final class PeriodChooseListener implements DialogInterface.OnClickListener {
	final AddBackMoneyRecordActivity activity;

	PeriodChooseListener(AddBackMoneyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.tv_baceMoneyDate.setText(activity.periodNames[which]);
		activity.returnIndex = which + 1;
	}
}
