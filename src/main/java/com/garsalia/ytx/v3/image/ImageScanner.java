/*
 * Scans the device's external image store and groups its images into albums. The single shared
 * instance must get init with a Context before loadBuckets is called. loadBuckets first reads
 * every thumbnail into a map keyed by image id. It then walks the images newest first, attaches
 * each one's thumbnail path and adds it to the bucket for its album id. The bucket and thumbnail
 * maps stay on the instance between calls, and each call returns a new list of the buckets.
 */
package com.garsalia.ytx.v3.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.garsalia.frame.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

public final class ImageScanner {

	final String tag = this.getClass().getSimpleName();
	
	Context context;
	ContentResolver resolver;
	
	HashMap<String, String> thumbnails = new HashMap<String, String>();
	List<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
	
	HashMap<String, ImageBucket> buckets = new HashMap<String, ImageBucket>();
	
	boolean loaded = false;
	
	private ImageScanner() {
	}
	
	/**
	 * Lazily creates the instance on the first call and returns the same one afterwards.
	 */
	public static ImageScanner getInstance() {
		if(instance == null) {
			instance = new ImageScanner();
		}
		return instance;
	}
	
	private static ImageScanner instance = null;
	
	/**
	 * Only the first Context is kept and later calls are ignored, so the content resolver stays
	 * tied to that first Context.
	 */
	public void init(Context context) {
		if(this.context == null) {
			this.context = context;
			this.resolver = context.getContentResolver();
		}
	}
	
	public List<ImageBucket> loadBuckets() {
		
		// Buckets are rebuilt on every load, while the thumbnails map keeps entries from earlier
		// loads and overwrites ids that match.
		buckets.clear();
		
		long start = System.currentTimeMillis();
		String columns[] = new String[] { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
		// First pass maps each image id to its thumbnail file path. The id is stored as a String
		// so it matches the image ids read as strings later.
		Cursor cursor = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
		// An empty result skips the loop, and the images are then left without thumbnail paths.
		if (cursor.moveToFirst()) {
			int thumbID;
			int index_ID = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
			int index_data = cursor.getColumnIndex(Thumbnails.DATA);
			do {
				thumbID = cursor.getInt(index_ID);
				String uri = cursor.getString(index_data);
				thumbnails.put("" + thumbID, uri);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		columns = new String[] { ImageColumns._ID, ImageColumns.BUCKET_ID, ImageColumns.PICASA_ID, ImageColumns.DATA,
				ImageColumns.DISPLAY_NAME, ImageColumns.TITLE, ImageColumns.SIZE, ImageColumns.BUCKET_DISPLAY_NAME };
		String orderBy = ImageColumns.DATE_ADDED + " desc";
		// Second pass over all images, newest added first, so each bucket's list keeps that order.
		cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
		if (cursor.moveToFirst()) {
			String path, thumbPath;

			int index_ID = cursor.getColumnIndexOrThrow(ImageColumns._ID);
			int index_data = cursor.getColumnIndexOrThrow(ImageColumns.DATA);
			int index_displayName = cursor.getColumnIndexOrThrow(ImageColumns.DISPLAY_NAME);
			int index_title = cursor.getColumnIndexOrThrow(ImageColumns.TITLE);
			int index_size = cursor.getColumnIndexOrThrow(ImageColumns.SIZE);
			int index_bucketName = cursor.getColumnIndexOrThrow(ImageColumns.BUCKET_DISPLAY_NAME);
			int index_BucketId = cursor.getColumnIndexOrThrow(ImageColumns.BUCKET_ID);
			int columnPicasa = cursor.getColumnIndexOrThrow(ImageColumns.PICASA_ID);

			do {
				// Get the field values
				String id = cursor.getString(index_ID);
				String name = cursor.getString(index_displayName);
				path = cursor.getString(index_data);
				String title = cursor.getString(index_title);
				int size = cursor.getInt(index_size);
				String bucketName = cursor.getString(index_bucketName);
				String bucketId = cursor.getString(index_BucketId);
				String picasaId = cursor.getString(columnPicasa);
				// This is null when the image has no thumbnail row, and the item then keeps a null
				// thumbnailPath.
				thumbPath = thumbnails.get(id);

				Logger.info(tag, "" + id + ", bucketId: " + bucketId + ", picasaId: " + picasaId + " name:" + name
						+ " path:" + path + " title: " + title + " size: " + size + " bucket: " + bucketName + "---");

				// Images are grouped by bucket id. The first image seen in a bucket creates its
				// list and sets its name.
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					buckets.put(bucketId, bucket);
					bucket.images = new ArrayList<ImageItem>();
					bucket.bucketName = bucketName;
				}
				// count always equals images.size() for buckets built here.
				bucket.count++;
				
				ImageItem imageItem = new ImageItem();
				imageItem.id = id;
				imageItem.size = size;
				imageItem.path = path;
				imageItem.displayName = name;
				imageItem.thumbnailPath = thumbPath;
				
				bucket.images.add(imageItem);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		loaded = true;
		
		long end = System.currentTimeMillis();
		Logger.debug(tag, "use time: " + (end - start) + " ms");
		
		// Bucket order follows HashMap iteration, not the date order of the images.
		List<ImageBucket> list = new ArrayList<ImageBucket>();
		for (Entry<String, ImageBucket> entry : buckets.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}
}
