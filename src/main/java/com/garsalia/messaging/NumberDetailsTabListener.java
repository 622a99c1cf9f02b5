/*
 * Switches the record detail screen to its numbers tab: it selects that button, deselects the
 * other, shows the mobile list and hides fl_loading. RecordDetailsTabListener does the reverse.
 */
package com.garsalia.messaging;

import android.view.View;

final class NumberDetailsTabListener implements View.OnClickListener {
	final ContactRecordDetailActivity contactRecordDetailActivity;
	
	NumberDetailsTabListener(ContactRecordDetailActivity activity) {
		this.contactRecordDetailActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		contactRecordDetailActivity.btn_recordDetails.setSelected(false);
		contactRecordDetailActivity.btn_numberDetails.setSelected(true);
		contactRecordDetailActivity.ll_recordMobiles.setVisibility(View.VISIBLE);
		contactRecordDetailActivity.fl_loading.setVisibility(View.GONE);
	}

}
