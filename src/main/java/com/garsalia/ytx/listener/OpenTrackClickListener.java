/*
 * Opens the track map screen from the map detail screen; no extras are passed and no result is
 * awaited.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

final class OpenTrackClickListener implements View.OnClickListener {
	final MapDetailActivity activity;

	OpenTrackClickListener(MapDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, MapTrackActivity.class);
		activity.startActivity(intent);
	}
}
