/*
 * Caches a meeting row's name and phone views; the holder is stored as that row's tag.
 */
package com.garsalia.messaging;

import android.widget.TextView;

final class MeetingViewHolder {
	final CallMeetingAdapter adapter;
	TextView nameView, phoneView;
	
	MeetingViewHolder(CallMeetingAdapter adapter) {
		this.adapter = adapter;
	}
}
