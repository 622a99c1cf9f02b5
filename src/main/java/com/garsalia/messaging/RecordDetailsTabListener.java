/*
 * Switches the record detail screen back to its records tab: it selects the record button,
 * deselects the number button, hides the mobile list and shows fl_loading.
 */
package com.garsalia.messaging;

import android.view.View;

final class RecordDetailsTabListener implements View.OnClickListener {
	final ContactRecordDetailActivity contactRecordDetailActivity;
	
	RecordDetailsTabListener(ContactRecordDetailActivity activity) {
		this.contactRecordDetailActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		contactRecordDetailActivity.btn_numberDetails.setSelected(false);
		contactRecordDetailActivity.btn_recordDetails.setSelected(true);
		contactRecordDetailActivity.ll_recordMobiles.setVisibility(View.GONE);
		contactRecordDetailActivity.fl_loading.setVisibility(View.VISIBLE);
	}

}
