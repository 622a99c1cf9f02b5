/*
 * Maps each chart button to the chart number that SaleChartActivity receives as the currentType
 * extra; for example, sale statistics is 4 and PK is 5. Views without a mapping get -1 and start
 * nothing.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.R;

final class SaleChartListClickListener implements View.OnClickListener {

	final SaleChartListActivity activity;

	SaleChartListClickListener(SaleChartListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int index;
		switch (v.getId()) {
		case R.id.btn_sale_target:
			// The numbers do not follow button order. They must match the chart types
			// SaleChartActivity handles, such as 4, 5 and 6 checked in its click listener.
			index = 0;
			break;
		case R.id.btn_sale_statistics:
			index = 4;
			break;
		case R.id.btn_sale_funnel:
			index = 2;
			break;
		case R.id.btn_sale_latest_chance:
			index = 3;
			break;
		case R.id.btn_sale_tele_statistic:
			index = 6;
			break;
		case R.id.btn_sale_pk:
			index = 5;
			break;
		case R.id.btn_rm_situation:
			index = 1;
			break;
		default:
			index = -1;
			break;
		}
		if (index != -1) {
			Intent intent = new Intent(activity.getActivity(),
					SaleChartActivity.class);
			intent.putExtra("currentType", index);
			activity.startActivity(intent);
		}
	}

}
