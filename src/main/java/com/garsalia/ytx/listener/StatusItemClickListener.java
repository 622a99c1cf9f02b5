/*
 * Passes the tapped row's position to updateStatus; with StatusAdapter that position matches the
 * index in statusLabels.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.AdapterView;

final class StatusItemClickListener implements AdapterView.OnItemClickListener {
	final MarkStatusActivity activity;

	StatusItemClickListener(MarkStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.updateStatus(position);
	}
}
