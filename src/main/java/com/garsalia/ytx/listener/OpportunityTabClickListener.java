/*
 * Maps a click on a tab or the more button of the opportunity detail screen, by view id, to the
 * screen it opens. For any other id the intent stays null and nothing is started.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.R;

final class OpportunityTabClickListener implements android.view.View.OnClickListener {

	OpportunityTabClickListener(OpportunityInfoActivity activity) {
		this.activity = activity;
	}

	final OpportunityInfoActivity activity;

	@Override
	public final void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.tab_contacts:
				intent = new Intent(activity.getActivity(), CustomerContactsListActivity.class);
				intent.putExtra("opportunityBean", activity.opportunity);
				break;
			case R.id.tab_agreement:
				// The agreement tab opens RecordListActivity with type 1 and passes only the
				// opportunity id, while the contacts tab passes the whole bean.
				intent = new Intent(activity, RecordListActivity.class);
				intent.putExtra(RecordListActivity.typeKey, 1);
				intent.putExtra("opportunityId", activity.opportunityId);
				break;
			case R.id.tab_received:
				intent = new Intent(activity, BackMoneyActivity.class);
				intent.putExtra("opportunityId", activity.opportunityId);
				break;
			case R.id.bt_more:
				intent = new Intent(activity, OpportunityActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("opportunityBean", activity.opportunity);
				break;
		}
		if (intent != null) activity.startActivity(intent);
	}
}
