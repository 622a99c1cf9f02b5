/*
 * Dispatches taps on TabCustomFragment's buttons by view id, each opening its customer, record,
 * sales or opportunity screen with the fragment's standard transition. Nothing happens without a
 * connected network. The bcard button opens the camera through the fragment instead of starting an
 * activity.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.listener.AddCustomerActivity;
import com.garsalia.ytx.listener.AddRecordActivity;
import com.garsalia.ytx.listener.CustomerContactsListActivity;
import com.garsalia.ytx.listener.CustomerListActivity;
import com.garsalia.ytx.listener.CustomerRecordListActivity;
import com.garsalia.ytx.listener.MonthSaleDetailActivity;
import com.garsalia.ytx.listener.OpportunityActivity;
import com.garsalia.ytx.listener.RecordListActivity;
import com.garsalia.ytx.listener.SaleChartListActivity;
import com.garsalia.ytx.listener.SaleIndexActivity;

//custom
final class CustomClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		if (NetworkUtils.hasConnectedNetwork(fragment.getActivity())) {
			Intent intent = null;
			// Cleared on every tap so that only btn_sub_Customer leaves LIMIT_TO_SUBCUSTOM true;
			// btn_my_Customer and btn_sub_Customer both open CustomerListActivity and differ only
			// by this flag and the dealType extra.
			UserPrefs.putUserBoolean("LIMIT_TO_SUBCUSTOM", false);
			switch (v.getId()) {
			case R.id.addCustomer:
				intent = new Intent(fragment.getActivity(),
						AddCustomerActivity.class);
				break;
			case R.id.bcard:
				// Leaves intent null, so the launch block below is skipped.
				fragment.openCamera();
				break;
			case R.id.addRecord:
				intent = new Intent(fragment.getActivity(),
						AddRecordActivity.class);
				break;
			case R.id.addChange:
				intent = new Intent(fragment.getActivity(),
						OpportunityActivity.class);
				intent.putExtra("type", 3);
				break;
			case R.id.linear_1:
				intent = new Intent(fragment.getActivity(),
						MonthSaleDetailActivity.class);
				intent.putExtra("countBean", fragment.performance);
				break;
			case R.id.btn_sale_index:
				intent = new Intent(fragment.getActivity(),
						SaleIndexActivity.class);
				break;
			case R.id.btn_my_Customer:
				intent = new Intent(fragment.getActivity(),
						CustomerListActivity.class);
				break;
			case R.id.btn_myTuBiao:
				intent = new Intent(fragment.getActivity(),
						SaleChartListActivity.class);
				break;
			case R.id.btn_my_Change:
				intent = new Intent(fragment.getActivity(),
						RecordListActivity.class);
				// This tab passes typeKey 3, while the conversation listeners pass 5 and 6 to the
				// same activity.
				intent.putExtra(RecordListActivity.typeKey, 3);
				break;
			case R.id.btn_my_record:
				intent = new Intent(fragment.getActivity(),
						CustomerRecordListActivity.class);
				break;
			case R.id.btn_my_contacts:
				intent = new Intent(fragment.getActivity(),
						CustomerContactsListActivity.class);
				break;
			case R.id.btn_sub_Customer:
				intent = new Intent(fragment.getActivity(),
						CustomerListActivity.class);
				UserPrefs.putUserBoolean("LIMIT_TO_SUBCUSTOM", true);
				intent.putExtra("dealType", 2);
				break;
			// Unknown ids leave intent null and start nothing, although the flag above has still
			// been reset.
			default:
				break;
			}
			// The transition is overridden only after an activity has actually been launched.
			if (intent != null) {
				fragment.startActivity(intent);
				fragment.getActivity()
						.overridePendingTransition(R.anim.activity_in_animation,
								R.anim.activity_out_animation);
			}
		}
	}

	CustomClickListener(TabCustomFragment fragment) {
		this.fragment = fragment;
	}

	final TabCustomFragment fragment;
}
