/*
 * Holds the image view and selection-indicator view of one recycled grid cell.
 */
package com.garsalia.ytx.v5.photo;

import android.widget.ImageView;

final class PhotoViewHolder {
    ImageView imageView;
    ImageView selectedView;

    final PhotoGridAdapter adapter;

    PhotoViewHolder(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }
}
