package com.garsalia.frame;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 清理内存中的图片缓存; the files on disk are cleared by the cache-clearing task that follows.
 */
public final class CacheCleaner {
	private CacheCleaner() {
	}

	public static void clear() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
