/*
 * Handles clicks on the back-money record screen: the date field opens the period dialog, and the
 * agreement field opens the record list for a result under request code 0.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.R;

final class AddRecordClickListener3 implements View.OnClickListener {
	final AddBackMoneyRecordActivity activity;

	AddRecordClickListener3(AddBackMoneyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_baceMoneyDate:
			activity.showPeriodDialog();
			break;

		case R.id.tv_agreement: {
			Intent intent = new Intent(activity, RecordListActivity.class);
			intent.putExtra(RecordListActivity.typeKey, 4);
			// An existing record's title, parsed as an integer, gives the opportunity id; without
			// a record the activity's own opportunityId is sent.
			if (activity.backMoneyBean != null) {
				intent.putExtra("opportunityId", Integer.parseInt(activity.backMoneyBean.getTitle()));
			} else {
				intent.putExtra("opportunityId", activity.opportunityId);
			}
			intent.putExtra("result", true);
			activity.startActivityForResult(intent, 0);
			break;
		}
		}
	}
}
