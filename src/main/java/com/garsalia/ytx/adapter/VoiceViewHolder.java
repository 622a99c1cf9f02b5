/*
 * Caches a voice record row's time, name and rate text views.
 */
package com.garsalia.ytx.adapter;

import android.widget.TextView;

final class VoiceViewHolder {
	TextView nameView;
	TextView timeView;
	TextView rateView;

	VoiceViewHolder(VoiceRecordAdapter2 adapter) {
	}
}
