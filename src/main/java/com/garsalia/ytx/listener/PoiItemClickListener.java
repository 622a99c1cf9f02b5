/*
 * Handles taps in the nearby-place list: tapping the selected row deselects it, and tapping
 * another row selects it and returns its name.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final MapListActivity activity;

	PoiItemClickListener(MapListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);

		if (tv_address.isSelected()) {
			tv_address.setSelected(false);
		} else {
			// The adapter's previously selected view is cleared first so only one row stays
			// highlighted.
			if (activity.adapter.getSelectedView() != null) {
				activity.adapter.getSelectedView().setSelected(false);
			}
			tv_address.setSelected(true);

			Intent intent = new Intent();
			// The entry at the tapped position goes back under the "name" key with RESULT_OK, and
			// the list screen closes.
			intent.putExtra("name", activity.poiInfoList.get(position));
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
