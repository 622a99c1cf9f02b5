/*
 * Caches one album cell's three child views so recycled cells skip the view lookups.
 */
package com.garsalia.frame;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder {
	final AlbumAdapter adapter;

	AlbumViewHolder(AlbumAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView thumbnail;
	TextView nameText;
	TextView countText;
}
