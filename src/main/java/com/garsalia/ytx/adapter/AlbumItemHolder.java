/*
 * Holds the child views of one album row, which AlbumAdapter.getView looks up once and keeps as
 * the row's tag.
 */
package com.garsalia.ytx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumItemHolder {
	final AlbumAdapter adapter;

	AlbumItemHolder(AlbumAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView thumbnail;
	TextView nameView;
	TextView countView;
	ImageView selectedMark;
}
