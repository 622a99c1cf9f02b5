/*
 * Responds to a tap on any grid item only by asking the activity's adapter to redraw. Position,
 * view and id are ignored.
 */
package com.garsalia.ytx.v3;

import android.view.View;
import android.widget.AdapterView;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	final ChoicePhotoActivity activity;

	AlbumItemClickListener(ChoicePhotoActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.adapter.notifyDataSetChanged();
	}
}
