/*
 * Decodes every path in the viewer's paths array into a downsampled bitmap, then posts 1. An
 * exception at any path posts 0 and leaves the bitmaps already decoded in the list.
 */
package com.garsalia.ytx.v3;

import android.graphics.Bitmap;

import com.garsalia.ytx.v3.image.BitmapUtil2;

/**
 * 图片加载线程
 */
final class PhotoLoadTask implements Runnable {

	final PhotoActivity activity;

	PhotoLoadTask(PhotoActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			for (String path : activity.paths) {
				Bitmap bitmap = BitmapUtil2.decodeSampled(path);
				activity.bitmaps.add(bitmap);
			}
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(0);
		}
	}
}
