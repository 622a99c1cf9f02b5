/*
 * Caches a voice record row's name, time and rate text views.
 */
package com.garsalia.ytx.adapter;

import android.widget.TextView;

final class ListViewHolder {
	TextView nameView;
	TextView timeView;
	TextView rateView;

	ListViewHolder(VoiceRecordAdapter adapter) {
	}
}
