package com.garsalia.frame.common;

import com.garsalia.ytx.v3.BitmapCache;

/**
 * Loads local pictures into image views off the main thread and keeps them in a soft cache; the
 * frame package's name for BitmapCache.
 */
public class ImageDisplayer extends BitmapCache {
}
