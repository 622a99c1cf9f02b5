/*
 * Background job that empties the previous selection, loads all albums into the shared static
 * list, then sends message 1 so the activity's handler can build the adapter.
 */
package com.garsalia.frame;

import com.garsalia.frame.filechoose.ChooseConfig;

final class AlbumLoadTask implements Runnable {
	final ChoicePhotoAlbumActivity activity;

	AlbumLoadTask(ChoicePhotoAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ChooseConfig.chosenItems.clear();
		ChoicePhotoAlbumActivity.albums = activity.loader.loadAlbums();
		activity.handler.sendEmptyMessage(1);
	}
}
