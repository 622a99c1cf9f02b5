/*
 * Opens the approval detail screen for a tapped work record, passes the record itself, and slides
 * the new screen in.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.messaging.R;

import java.io.Serializable;

final class WorkRecordItemClickListener implements
		AdapterView.OnItemClickListener {

	final WorkRecordListActivity activity;

	WorkRecordItemClickListener(WorkRecordListActivity _act) {
		activity = _act;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {

		// List positions include header rows, so the header count is subtracted to index records;
		// with one header, position 3 is records[2]. Records with level 0 do not open anything.
		if (activity.records.get(
				position - activity.lv_record.getHeaderViewsCount())
				.getLevel() != 0) {

			Intent intent = new Intent(activity.getActivity(),
					ApproveDetailActivity.class);
			intent.putExtra(
					"WorkBean",
					(Serializable) activity.records.get(position
							- activity.lv_record.getHeaderViewsCount()));
			activity.startActivity(intent);
			activity.getActivity().overridePendingTransition(
					R.anim.activity_in_animation,
					R.anim.activity_out_animation);
		}
	}
}
