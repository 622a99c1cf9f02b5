/*
 * Opens the photo grid for the tapped album, passing its list position. It also forwards the
 * "type" extra this activity was started with, so the later confirm step can branch on it.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 相册打开
 */
final class AlbumOpenListener implements AdapterView.OnItemClickListener {

	final ChoicePhotoAlbumActivity activity;

	AlbumOpenListener(ChoicePhotoAlbumActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(activity, ChoicePhotoActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("type", activity.getIntent().getStringExtra("type"));
		activity.startActivity(intent);
	}

}
