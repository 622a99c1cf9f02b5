/*
 * Runs on the thread whose looper it was built on. Message 1, sent once the album buckets have
 * loaded, shows the albums and closes the progress dialog.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;
import android.os.Message;

final class AlbumHandler extends Handler {

	final ChoicePhotoAlbumActivity activity;

	AlbumHandler(ChoicePhotoAlbumActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
			case 1: {//图片相册分组全部加载完成 
		    	ChoicePhotoAlbumActivity.showAlbums(activity);
				activity.getJYApplication().dismissProgressDialog();
				break;
			}
			default:
				break;
		}
	}
}
