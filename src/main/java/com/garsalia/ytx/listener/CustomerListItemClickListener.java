/*
 * Handles taps on customer rows by mapping the tapped position to an entry in the activity's list
 * and then acting on dealType. Types 0, 2 and 4 open CustomerDetailActivity. Type 1 hands the
 * customer back as a result and closes the screen. Type 3 toggles the customer's selection.
 * Nothing happens without an active network or when the list is null or empty.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.bean.CompanyInfo;

final class CustomerListItemClickListener implements AdapterView.OnItemClickListener {
	final CustomerListActivity activity;

	CustomerListItemClickListener(CustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!NetworkUtils.isActiveNetworkAvailable(activity.getActivity()) || activity.list == null || activity.list.isEmpty()) {
			return;
		}

		// Positions are offset by one, so the list's first entry sits at position 1, and
		// selectedIndex holds the list index. For example, position 3 gives index 2.
		activity.selectedIndex = position - 1;
		CompanyInfo company = activity.list.get(position - 1);

		if (activity.dealType == 4) {
			Intent intent = new Intent(activity, CustomerDetailActivity.class);//CustomerDetailActivity
			intent.putExtra("customer", company);
			// Type 4 passes on the mode extra this screen was opened with, defaulting to 0.
			intent.putExtra("mode", activity.getIntent().getIntExtra("mode", 0));
			activity.startActivity(intent);
		} else if (activity.dealType == 0
				|| activity.dealType == 2) {
			Intent intent = new Intent(activity, CustomerDetailActivity.class);//CustomerDetailActivity
			intent.putExtra("customer", company);
			// Type 2 opens the detail screen in mode 1 and type 0 in mode 0.
			intent.putExtra("mode", activity.dealType == 2 ? 1 : 0);
			activity.startActivity(intent);
		} else if (activity.dealType == 1) {
			Intent intent = new Intent(activity, CustomerDetailActivity.class);//CustomerDetailActivity
			intent.putExtra("customer", company);
			// Result code 999 carries the chosen customer back to whoever started this screen for
			// a result.
			activity.setResult(999, intent);
			activity.finish();
		} else if (activity.dealType == 3) {
			if (activity.singleChoose) {
				// 单个选择
				if (activity.selectedCustomers.get(company.getId()) != null) {
					activity.selectedCustomers.clear();
				} else {
					activity.selectedCustomers.clear();
					activity.selectedCustomers.put(company.getId(), company);
				}
			} else {
				// In multi choice only the tapped customer's id is toggled, and other selections
				// stay as they are.
				if (activity.selectedCustomers.get(company.getId()) != null) {
					activity.selectedCustomers.remove(company.getId());
				} else {
					activity.selectedCustomers.put(company.getId(), company);
				}
			}
			// Redraws the rows so they reflect the updated selectedCustomers map.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
