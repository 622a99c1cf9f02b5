/*
 * Opens the create screen that matches RecordListActivity's mode when the add button is tapped: an
 * agreement, a back-money entry, an opportunity or a project. Modes 1, 2 and 13 start for a result
 * with request codes 10, 12 and 11, passing the activity's opportunityId where the target needs
 * it. Modes 3 and 7 start without waiting for a result.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.v4.WebViewBrowserActivity;

final class RecordListAddClickListener implements View.OnClickListener {

	final RecordListActivity activity;

	RecordListAddClickListener(RecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (activity.mode) {
		case 1:
			Intent intent = new Intent(activity, AgreementActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("opportunityId", activity.opportunityId);
			activity.startActivityForResult(intent, 10);
			break;
		case 2:
			Intent intent2 = new Intent(activity, BackMoneyManagerActivity.class);
			intent2.putExtra("opportunityId", activity.opportunityId);
			activity.startActivityForResult(intent2, 12);
			break;
		case 3:
			Intent intent3 = new Intent(activity.getActivity(),
					OpportunityActivity.class);
			intent3.putExtra("type", 3);
			activity.startActivity(intent3);
			break;
		case 13:
			Intent intent4 = new Intent(activity.getActivity(),
					OpportunityActivity.class);
			intent4.putExtra("type", 3);
			// Mode 13 differs from mode 3 only by the backBean flag and by waiting for a result
			// with code 11.
			intent4.putExtra("backBean", true);
			activity.startActivityForResult(intent4, 11);
			break;
		case 6:
			Intent i2 = new Intent(activity, WebViewBrowserActivity.class);
			break;
		case 7:
			Intent i = new Intent(activity, AddProjectActivity.class);
			activity.startActivity(i);
			break;
		}
	}

}
