/*
 * Applies a choice made in one of SaleChartActivity's list dialogs. The mode, fixed when the
 * dialog is built, decides which label shows the chosen name and which index field stores the
 * position. The position indexes the same array the dialog was built from. The dialog is dismissed
 * after every choice.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class SaleChartDialogClickListener implements DialogInterface.OnClickListener {

	final SaleChartActivity activity;

	public SaleChartDialogClickListener(SaleChartActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	int mode;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
		case 1:
			// Modes 1 and 2 both write subType, and mode 9 writes userIndex just as mode 3 does,
			// so the meaning of those fields depends on chartType.
			activity.tv_type.setText(activity.statisticNames[which]);
			activity.subType = which;
			break;
		case 2:
			activity.tv_type.setText(activity.pkNames[which]);
			activity.subType = which;
			break;
		case 3:
			activity.tv_query_type.setText(activity.userNames[which]);
			activity.userIndex = which;
			// Only a user choice under chartType 3 requests data at once. Other choices take
			// effect when requestData is next called, for example by the confirm button.
			if (activity.chartType == 3) {
				activity.requestData();
			}

			break;
		case 4:
			activity.tv_date.setText(activity.dateNames[which]);
			activity.dateIndex = which;
			break;
		case 5:
			activity.tv_year.setText(activity.years[which]);
			activity.yearIndex = which;
			break;
		case 6:
			activity.tv_date.setText(activity.monthNames[which]);
			activity.monthIndex = which;
			break;
		case 7:
			activity.tv_query_status.setText(activity.statusNames[which]);
			activity.statusIndex = which;
			break;
		case 8:
			activity.tv_record_type.setText(activity.recordTypeNames[which]);
			activity.recordTypeIndex = which;
			break;
		case 9:
			activity.tv_type.setText(activity.userNames[which]);
			activity.userIndex = which;
			break;
		}
		dialog.dismiss();
	}

}
