/*
 * Static helpers around the Universal Image Loader singleton, which init configures. Lookups go in
 * a fixed order: the memory cache under url plus "_", then the disk cache under the bare url.
 * After that comes a fallback, such as bytes stored on a chat message or a contact or group icon
 * from DBManager. The lookup methods write a bitmap found in a later tier back to the earlier
 * ones, so the next lookup stops sooner. displayImageAsync runs the disk and database steps
 * through BitmapLoadTask on imageExecutor, while the display methods hand the whole job to the
 * library.
 */
package com.garsalia.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.R;
import com.garsalia.im.model.ChatMessage;
import com.garsalia.ytx.database.DBManager;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageLoaderHelper {

	/**
	 * 同步加载
	 * @param url
	 */
	public static Bitmap loadBitmapSync(String url) {
		// Blocks the calling thread until the library has loaded and decoded the image.
		return ImageLoader.getInstance().loadImageSync(url);
	}

	/**
	 * 获取稳定的Bitmap
	 * 使用数据库缓存做备份,当内存和磁盘里面没有获取到图片时,尝试获取数据库缓存图片
	 * @param url
	 */
	public static Bitmap loadBitmapWithData(String url, ChatMessage mms) {
		Bitmap bmp = null;
		if (TextUtils.isEmpty(url)) { return bmp; }
		
		bmp = getMemoryCachedBitmap(url);
		if (bmp == null || bmp.isRecycled()) { 
			// method 1: disk cache
			bmp = getDiskCachedBitmap(url);
			// method 2: database
			if (bmp == null && mms != null && mms.getImageData() != null && mms.getImageData().length > 0) {
				// Database fallback: the message's stored bytes are decoded and written to disk as
				// JPEG, so the next call finds them in the disk tier.
				bmp = BitmapFactory.decodeByteArray(mms.getImageData(), 0, mms.getImageData().length);
				saveJpegToDisk(url, bmp);
			}
			// Runs after either tier; when every tier missed, bmp is null and putMemoryCache
			// simply returns false.
			putMemoryCache(url, bmp);
		}
		return bmp;
	}

	public static Bitmap getMemoryCachedBitmap(String url) {
		// Memory entries live under url plus "_", so "a.jpg" is looked up as "a.jpg_", apart from
		// any entry under the bare url.
		if (TextUtils.isEmpty(url)) { return null; }
		return ImageLoader.getInstance().getMemoryCache().get(
				new StringBuilder(String.valueOf(url)).append("_").toString());
	}

	public static Bitmap getDiskCachedBitmap(String url) {
		try {
			// The disk cache is keyed by the bare url; init makes its file names MD5 hashes of the
			// key.
			File file = ImageLoader.getInstance().getDiskCache().get(url);
			if (file != null && file.exists()) { return BitmapFactory
					.decodeFile(file.getPath()); }

		} catch (Exception e) {
			// Any failure while reading or decoding is printed and reported as a miss.
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isDiskCached(String url){
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		if (file != null && file.exists())
			return true;
		return false;
	}

	public static Bitmap loadLocalRoundedBitmap(String key, boolean isGroup) {
		Bitmap bmp = null;
		// isGroup chooses between DBManager's group icon and contact icon for the same key.
		byte[] buffer = isGroup ? DBManager.getInstance().getGroupIcon(key)
				: DBManager.getInstance().getContactIcon(key);
		if (buffer != null && buffer.length > 0) {
			int length = buffer.length;
			if (key == null || buffer == null) { return bmp; }
			bmp = BitmapFactory.decodeByteArray(buffer, 0, length);
			if (bmp != null) {
				// The decoded icon goes through FileUtils.roundCorners before saveBitmapToCaches
				// stores it in memory and as PNG on disk, so later hits return the processed
				// bitmap.
				bmp = FileUtils.roundCorners(bmp, 15.0F);
				saveBitmapToCaches(key, bmp);
			}
		}
		return bmp;
	}

	/**
	 * 依次从内存、磁盘、数据库获取图片
	 * @param url
	 */
	public static Bitmap loadBitmapWithFallback(String url) {
		Bitmap bmp = null;
		if (TextUtils.isEmpty(url)) { return bmp; }
		// Always false, so the database step here only reads contact icons.
		Boolean isGroup = false;
		if (TextUtils.isEmpty(url)) { return bmp; }
		
		bmp = getMemoryCachedBitmap(url);
		if (bmp == null || bmp.isRecycled()) {
			// method 1: disk cache
			bmp = getDiskCachedBitmap(url);
			// method 2: must be Contacts's head icon
			if (bmp != null && !bmp.isRecycled()) {
				// A disk hit is promoted to memory; a miss falls through to the contact icon,
				// which loadLocalRoundedBitmap caches itself.
				putMemoryCache(url, bmp);
			} else {
				bmp = loadLocalRoundedBitmap(url, isGroup);
			}

		}
		return bmp;
	}

	/**
	 * 清除磁盘缓存
	 */
	public static void clearDiskCache2() {
		ImageLoader.getInstance().clearDiskCache();
	}

	/**
	 * Heap limit in bytes, read once at class load; init gives one eighth of it to the memory
	 * cache, so a 256 MB limit gives 32 MB.
	 */
	private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
	/**
	 * The queue is unbounded, so ThreadPoolExecutor never grows past its two core threads and
	 * further BitmapLoadTasks wait in order.
	 */
	public static ThreadPoolExecutor imageExecutor = new ThreadPoolExecutor(2,200,10,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	/**
	 * 初始化ImageLoader
	 * @param context
	 */
	public static void init(Context context) {
		// Newest requests run first (LIFO), the disk cache holds up to 50 * 1024 * 1024 =
		// 52,428,800 bytes, and only one size per image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCacheSize(maxMemory / 8)
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 
	 * @param imageUrl
	 * @param imageView
	 */
	public static void displayImage2(String imageUrl, ImageView imageView) {
		displayImageAsync(imageUrl, imageView, false);
	}

	/**
	 * 列表加载默认头像
	 * @param imageUrl
	 * @param imageView
	 */
	public static void displayImageDefault(String imageUrl, ImageView imageView) {
		// defaultOptions shows icon_default while loading, for an empty uri and on failure.
		displayImageWithListener(imageUrl, imageView, null);
	}

	/**
	 * 监听任务加载,自定义图片显示
	 * @param imageUrl
	 * @param imageView
	 * @param listener
	 */
	public static void displayImageWithListener(String imageUrl, ImageView imageView, ImageLoadingListener listener) {
		displayImageWithOptions(imageUrl, imageView, defaultOptions, listener);
	}

	/**
	 * 按指定选项加载图片
	 * @param imageUrl
	 * @param imageView
	 * @param listener
	 */
	public static void displayImageWithOptions(String imageUrl, ImageView imageView, DisplayImageOptions options,
											   ImageLoadingListener listener) {
		Logger.printLine("ImageLoader displayImage  --- uri : " + imageUrl);
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options, listener);
	}

	/**
	 * 先取内存缓存,没有则显示默认头像,再异步从磁盘或数据库加载
	 * @param imageUrl
	 *            图片地址
	 * @param img
	 *            显示图片控件
	 * @param isLocal
	 * 
	 */
	public static void displayImageAsync(final String imageUrl, final ImageView img, final boolean isLocal) {
		// The tag is set first, even for an empty url, because BitmapLoadTask applies its result
		// only while the tag still equals its url; a newer call on a reused view thus overrides an
		// older one.
		img.setTag(imageUrl);
		if (TextUtils.isEmpty(imageUrl)) {
			img.setImageBitmap(PhoneCallHelper.getHeadImage(JYApplication.getInstance()));
			return;
		}
		Bitmap memCacheBmp = getMemoryCachedBitmap(imageUrl);
		if (memCacheBmp != null && !memCacheBmp.isRecycled()) {
			img.setImageBitmap(memCacheBmp);
			return;
		}
		// The default head image covers the view until the task ends, so a reused view does not
		// keep the previous row's picture.
		img.setImageBitmap(PhoneCallHelper.getHeadImage(JYApplication.getInstance()));
		new BitmapLoadTask(img, isLocal).executeOnExecutor(imageExecutor, new String[]{imageUrl});
	}

	public static boolean putMemoryCache(String key, Bitmap value) {
		if (TextUtils.isEmpty(key) || value == null) { return false; }
		// Stored under key plus "_", matching getMemoryCachedBitmap; returns the memory cache's
		// own put result.
		return ImageLoader.getInstance().getMemoryCache().put(
				new StringBuilder(String.valueOf(key)).append("_").toString(), value);
	}

	private static boolean saveBitmapToCaches(String key, Bitmap value) {
		if (TextUtils.isEmpty(key) || value == null) { return false; }
		// && short-circuits, so the PNG disk save is skipped when the memory put returns false.
		return putMemoryCache(key, value) && saveToDiskCache(key, value, true);
	}

	private static boolean saveToDiskCache(String key, Bitmap value,
			boolean isPNG) {
		if (TextUtils.isEmpty(key) || value == null) { return false; }
		boolean result = false;
		try {
			DiskCache cache = ImageLoader.getInstance().getDiskCache();
			File cacheDir = cache.getDirectory();
			if (cacheDir == null || !cacheDir.exists()) {
				ImageLoader.getInstance().clearDiskCache();
			}
			File file = cache.get(key);
			// An existing file counts as success and is not overwritten, so the first image saved
			// under a key is kept.
			if (file != null && file.exists()) { return true; }
			if (cache instanceof LruDiscCache) {
				LruDiscCache lru = (LruDiscCache) cache;
				// The format is set on the LruDiscCache just before saving: PNG at quality 100 or
				// JPEG at 90.
				lru.setCompressFormat(isPNG ? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG);
				lru.setCompressQuality(isPNG ? 100 : 90);
				result = lru.save(key, value);
			} else {
				result = cache.save(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean saveJpegToDisk(String key, Bitmap value) {
		if (TextUtils.isEmpty(key) || value == null) { return false; }
		return saveToDiskCache(key, value, false);
	}

	public static boolean saveBytesToCache(String url, byte[] glideBitmap) {
		// Empty bytes return false; an already disk-cached url returns true without decoding
		// anything.
		if (glideBitmap == null || glideBitmap.length == 0) { return false;	}
		if (url == null || glideBitmap == null) { return false; }
		if (isDiskCached(url)) { return true; }
		int length = glideBitmap.length;
		Bitmap bmp = BitmapFactory.decodeByteArray(glideBitmap, 0, length);
		if (bmp != null){
			// Same rounding and PNG caching as loadLocalRoundedBitmap, but applied to the caller's
			// bytes.
			bmp = FileUtils.roundCorners(bmp, 15.0F);
			return saveBitmapToCaches(url, bmp);
		}
		return false;
	}

	/**
	 * 缓存方式---缩略图
	 * @param url
	 */
	public static ImageLoadingListener createThumbnailListener(String url) {
		// On completion, the listener stores a copy of the image at most 200 px wide in memory
		// and, as JPEG, on disk under url plus "_S".
		return new ThumbnailLoadingListener(url);
	}

	/**
	 * 缓存方式---大图
	 */
	public static ImageLoadingListener createBigImageListener() {
		return new BigImageLoadingListener();
	}

	/**
	 * The memory removal covers both the bare url and the "_"-suffixed key used by putMemoryCache.
	 * The bitmap removed under the bare url is recycled, so any view still showing it must not draw it.
	 */
	public static void removeCache(String url) {
		Logger.printLine("ImageLoader removeCache  --- url : " + url);
		ImageLoader.getInstance().getDiskCache().remove(url);
		ImageLoader.getInstance().getMemoryCache().remove(new StringBuilder(String.valueOf(url)).append("_").toString());
		Bitmap bmp = ImageLoader.getInstance().getMemoryCache().remove(url);
		if (bmp != null && !bmp.isRecycled())
			bmp.recycle();
	}

	public static void removeFromCaches(String key) {
		// Unlike removeCache, this leaves any memory entry under the bare url in place and
		// recycles nothing.
		ImageLoader.getInstance().getDiskCache().remove(key);
		ImageLoader.getInstance().getMemoryCache().remove(new StringBuilder(String.valueOf(key)).append("_").toString());
	}

	public static DisplayImageOptions defaultOptions;
	public static DisplayImageOptions noPlaceholderOptions;

	static {
		// Both option sets cache in memory and on disk and decode as RGB_565, 2 bytes per pixel,
		// so 200x200 takes 80,000 bytes; only defaultOptions shows placeholders.
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default)
				.showImageForEmptyUri(R.drawable.icon_default)
				.showImageOnFail(R.drawable.icon_default).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		noPlaceholderOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

}
