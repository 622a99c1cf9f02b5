/*
 * Runs on the thread that created it. On message 1, which LoadAlbumRunnable sends after loading
 * the albums, it binds the static album list to the album grid, attaches the item listener and
 * closes the progress dialog.
 */
package com.garsalia.ytx.v5.photo;

import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.AlbumAdapter;

final class AlbumHandler extends Handler {
    final V5_ChoosePhotoActivity activity;

    AlbumHandler(V5_ChoosePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            activity.adapter = new AlbumAdapter(activity, V5_ChoosePhotoActivity.albumList);
            activity.gv_album.setAdapter(activity.adapter);
            activity.gv_album.setOnItemClickListener(new AlbumItemClickListener(activity));
            // 关闭加载进度条
            activity.getJYApplication().dismissProgressDialog();
            break;
        }
    }
}
