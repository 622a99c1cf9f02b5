/*
 * Runs on a background thread. It clears the shared chosen items, loads the albums into the static
 * list, then sends message 1 so AlbumHandler binds them on the UI thread.
 */
package com.garsalia.ytx.v5.photo;

import com.garsalia.frame.filechoose.ChooseConfig;

final class LoadAlbumRunnable implements Runnable {
    final V5_ChoosePhotoActivity activity;

    LoadAlbumRunnable(V5_ChoosePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChooseConfig.chosenItems.clear();
        V5_ChoosePhotoActivity.albumList = activity.albumManager.loadAlbums();
        activity.handler.sendEmptyMessage(1);
    }
}
