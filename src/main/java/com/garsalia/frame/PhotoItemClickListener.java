/*
 * Grid tap handler that changes nothing itself; it only makes the adapter rebind the visible photo
 * cells so they reflect its current state.
 */
package com.garsalia.frame;

import android.view.View;
import android.widget.AdapterView;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final ChoicePhotoActivity activity;

	PhotoItemClickListener(ChoicePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.adapter.notifyDataSetChanged();
	}
}
