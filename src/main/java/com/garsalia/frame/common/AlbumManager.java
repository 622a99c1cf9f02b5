package com.garsalia.frame.common;

import android.content.Context;

import com.garsalia.frame.filechoose.ChooseItem;
import com.garsalia.ytx.v3.image.ImageBucket;
import com.garsalia.ytx.v3.image.ImageItem;
import com.garsalia.ytx.v3.image.ImageScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's albums for the photo pickers, through the media store scan of ImageScanner.
 */
public final class AlbumManager {
	private static AlbumManager instance = null;

	private final ImageScanner scanner = ImageScanner.getInstance();

	private AlbumManager() {
	}

	public static synchronized AlbumManager getInstance() {
		if (instance == null) {
			instance = new AlbumManager();
		}
		return instance;
	}

	public void init(Context context) {
		scanner.init(context);
	}

	/**
	 * Scans again on each call, so each album page starts from what the device holds now.
	 */
	public List<AlbumItem> loadAlbums() {
		List<AlbumItem> albums = new ArrayList<AlbumItem>();
		for (ImageBucket bucket : scanner.loadBuckets()) {
			AlbumItem album = new AlbumItem();
			album.name = bucket.bucketName;
			album.count = bucket.count;
			for (ImageItem image : bucket.images) {
				album.images.add(new ChooseItem(image));
			}
			albums.add(album);
		}
		return albums;
	}
}
