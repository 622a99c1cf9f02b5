package com.garsalia.frame.common;

import com.garsalia.ytx.v3.ImageDisplayer;

/**
 * Shows a bitmap that ImageDisplayer has loaded; the extras are what the caller passed with the
 * request (its key first).
 */
public interface BitmapDisplayCallback extends ImageDisplayer {
}
