/*
 * Opens ClueActivity in type 0 for the tapped CompanyInfo and passes the selected tab as clueType.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.CompanyInfo;

final class SaleIndexItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final SaleIndexActivity activity;

	SaleIndexItemClickListener(SaleIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Subtracting the list's header count maps the tapped row to the adapter index; with one
		// header, position 1 reads item 0. A null item opens nothing.
		CompanyInfo item = (CompanyInfo) activity.adapter
				.getItem(position - activity.lv_record.getHeaderViewsCount());
		if (item != null) {
			Intent intent = new Intent(activity.getActivity(),
					ClueActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("clue", item);
			intent.putExtra("clueType", activity.selectedTab);
			activity.startActivity(intent);
		}
	}
}
