/*
 * Handles a tap in the opportunity action popup. It closes the popup first, then the row position
 * picks the screen: positions 0 to 3 open AddRecordActivity, AgreementActivity,
 * BackMoneyManagerActivity and CustomerContactsListActivity. Any other position only closes the
 * popup.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class OpportunityMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	OpportunityMenuItemClickListener(OpportunityInfoActivity activity) {
		this.activity = activity;
	}

	final OpportunityInfoActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.popupWindow != null) activity.popupWindow.dismiss();
		switch (position) {
			case 0: {
				// Position 0 builds its intent from getActivity(), while the other positions use
				// the activity itself as the context.
				Intent intent = new Intent(activity.getActivity(), AddRecordActivity.class);
				intent.putExtra("opportunityBean", activity.opportunity);
				intent.putExtra("OpportunityInfoActivity", true);
				activity.startActivity(intent);
				break;
			}
			case 1: {
				Intent intent = new Intent(activity, AgreementActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("opportunityId", activity.opportunityId);
				activity.startActivity(intent);
				break;
			}
			case 2: {
				Intent intent = new Intent(activity, BackMoneyManagerActivity.class);
				intent.putExtra("opportunityId", activity.opportunityId);
				activity.startActivity(intent);
				break;
			}
			case 3: {
				Intent intent = new Intent(activity, CustomerContactsListActivity.class);
				intent.putExtra("opportunityBean", activity.opportunity);
				intent.putExtra("type", 1);
				// Only the contacts screen is started for a result, with request code 1.
				activity.startActivityForResult(intent, 1);
				break;
			}
		}
	}
}
