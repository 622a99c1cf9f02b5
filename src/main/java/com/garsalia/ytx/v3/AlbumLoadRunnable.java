/*
 * Clears the shared bitmap cache and the selected paths, then stores the loaded buckets in a
 * static field. Only after that does it send message 1, so the handler reads a filled list.
 */
package com.garsalia.ytx.v3;

import com.garsalia.ytx.v3.image.BitmapUtil2;

final class AlbumLoadRunnable implements Runnable {
	
	final ChoicePhotoAlbumActivity activity;
	
	AlbumLoadRunnable(ChoicePhotoAlbumActivity activity) {
		this.activity = activity;
	}

	public final void run() {// 执行加载分组相册任务
		BitmapUtil2.cache.clear();// 清空图片缓存
		BitmapUtil2.pathList.clear();// 清空已选择的图片
		ChoicePhotoAlbumActivity.albums = activity.photoManager.loadBuckets();
		activity.handler.sendEmptyMessage(1);
	}
}
