/*
 * Decodes each path in the list into a downsampled bitmap and adds a view for it to the activity,
 * then posts 10. Any exception stops the loop and posts 0 instead, including a non-String element
 * failing its cast.
 */
package com.garsalia.ytx.v3;

import android.graphics.Bitmap;

import com.garsalia.ytx.v3.image.BitmapUtil2;

import java.util.List;

final class CommonPhotoLoadTask implements Runnable {

	private final List songs;
	final CommonPhotoActivity activity;

	CommonPhotoLoadTask(CommonPhotoActivity activity, List songs) {
		this.activity = activity;
		this.songs = songs;
	}

	public final void run() {
		try {
			for (Object s : songs) {
				String path = (String) s;
				Bitmap bitmap = BitmapUtil2.decodeSampled(path);
				CommonPhotoActivity.addPhotoView(activity, bitmap);
			}
			activity.handler.sendEmptyMessage(10);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(0);
		}
	}
}
