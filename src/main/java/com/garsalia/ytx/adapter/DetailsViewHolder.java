/*
 * Caches a details row's four text views, stored as the row's tag.
 */
package com.garsalia.ytx.adapter;

import android.widget.TextView;

final class DetailsViewHolder {
	TextView statusView;
	TextView nameView;
	TextView durationView;
	TextView costView;

	DetailsViewHolder(RecordDetailsAdapter adapter) {
	}
}
