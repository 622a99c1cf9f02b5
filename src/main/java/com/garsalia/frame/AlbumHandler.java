/*
 * Runs on the activity's thread after AlbumLoadTask finishes: message 1 builds the album adapter
 * from the static album list, wires item clicks and closes the loading dialog, and other message
 * codes are ignored.
 */
package com.garsalia.frame;

import android.os.Handler;
import android.os.Message;

final class AlbumHandler extends Handler {
	final ChoicePhotoAlbumActivity activity;

	AlbumHandler(ChoicePhotoAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// 创建adapter并设置
			activity.adapter = new AlbumAdapter(activity, ChoicePhotoAlbumActivity.albums);
			activity.gv_album.setAdapter(activity.adapter);
			activity.gv_album.setOnItemClickListener(new AlbumItemClickListener(activity));
			activity.getJYApplication().dismissProgressDialog();
		}
			break;
		}
	}
}
