/*
 * Forwards a tap on the record's mobile list to that list's own setSelected, passing the tapped
 * row position.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.AdapterView;

final class RecordMobileItemClickListener implements AdapterView.OnItemClickListener {
	final ContactRecordDetailActivity contactRecordDetailActivity;
	
	RecordMobileItemClickListener(ContactRecordDetailActivity activity) {
		this.contactRecordDetailActivity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		contactRecordDetailActivity.lv_recordMobiles.setSelected(position);
	}

}
