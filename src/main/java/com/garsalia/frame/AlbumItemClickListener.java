/*
 * Opens the photo grid for the tapped album, passing the grid position as the "position" extra;
 * request code 101 is the one ChoicePhotoAlbumActivity.onActivityResult checks before closing
 * itself after a commit.
 */
package com.garsalia.frame;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final ChoicePhotoAlbumActivity activity;

	AlbumItemClickListener(ChoicePhotoAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(activity, ChoicePhotoActivity.class);
		intent.putExtra("position", position);
		activity.startActivityForResult(intent, 101);
	}
}
