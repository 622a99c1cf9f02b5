package com.garsalia.ytx.listener;

import android.view.View;

/** Opens the report type list (day, week, month, other) under the type label. */
final class ReportTypeSelectListener implements View.OnClickListener {
	final AddReportActivity activity;

	ReportTypeSelectListener(AddReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showReportTypePopup();
	}
}
