/*
 * Writes a choice from one of the search form's list dialogs back to the activity. The type given
 * at construction selects which label is set to the chosen option and which index field records
 * it. SearchClickListener2 creates one listener per dialog, passing the type that belongs to that
 * field's option array.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class SearchChoiceListener implements DialogInterface.OnClickListener {

	final SearchActivity activity;
	/**
	 * Type values 1 to 11 match the cases below; any other value makes a pick do nothing.
	 */
	int type;

	public SearchChoiceListener(SearchActivity activity, int i) {
		this.activity = activity;
		type = i;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (type) {
		case 1:
			activity.statusView
					.setText(activity.customerStates[which]);
			activity.customerProStatusIndex = which;
			break;
		case 2:
			activity.typesView
					.setText(activity.customerTypes[which]);
			activity.customTypeIndex = which;
			break;
		case 3:
			activity.saleStageView
					.setText(activity.opportunityStates[which]);
			activity.stageIndex = which;
			break;
		case 4:
			activity.preMoneyView
					.setText(activity.moneyOptions[which]);
			activity.moneyIndex = which;
			break;
		case 5:
			activity.workTypeView
					.setText(activity.workTypes[which]);
			activity.workTypeIndex = which;
			break;
		case 7:
			activity.preTimeView
					.setText(activity.timeOptions[which]);
			activity.timeIndex = which;
			break;
		case 6:
			activity.workStatusView
					.setText(activity.workStatuses[which]);
			activity.workStatusIndex = which;
			break;
		case 8:
			activity.clueStatusView
					.setText(activity.proStatusItems[which]);
			activity.proStatusIndex = which;
			break;
		case 9:
			// The subordinate options are rebuilt by splitting the second element of subList the
			// same way the dialog built them, so the chosen index lines up.
			String[] ss = activity.subList[1].split(",");
			activity.clueSubordinateView.setText(ss[which]);
			activity.subIndex = which;
			break;
		case 10:
			activity.phoneStatusView.setText(activity.phoneStatusItems[which]);
			activity.phoneIndex = which;
			break;
		case 11:
			// Type 11 shares the work type label with type 5 but stores recordIndex, because that
			// field lists record types under a different request code.
			activity.workTypeView.setText(activity.recordTypes[which]);
			activity.recordIndex = which;
			break;
		default:
			break;
		}

	}
}
