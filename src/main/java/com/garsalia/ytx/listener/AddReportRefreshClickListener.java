/*
 * Forwards a click to AddReportActivity.refreshAttachments and ignores which view was tapped.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class AddReportRefreshClickListener implements View.OnClickListener {
	final AddReportActivity activity;

	AddReportRefreshClickListener(AddReportActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.refreshAttachments();
	}
}
