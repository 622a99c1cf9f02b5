/*
 * Caches the three child views of a WorkActionAdapter cell, so getView can rebind a reused cell
 * without finding them again.
 */
package com.garsalia.ytx.listener;

import android.widget.ImageView;
import android.widget.TextView;

final class WorkActionViewHolder {
	final WorkActionAdapter adapter;

	ImageView headImage;
	TextView nameText;
	ImageView deleteImage;

	WorkActionViewHolder(WorkActionAdapter adapter) {
		this.adapter = adapter;
	}
}
