/*
 * Caches a grid cell's image, title and selection-marker views so getView can skip findViewById on
 * reuse.
 */
package com.garsalia.frame;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final PhotoGridAdapter adapter;

	ViewHolder(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView image;
	public TextView title;
	public ImageView selected;
}
