/*
 * Caches the time and name text views of a meeting row, kept as the row's view tag.
 */
package com.garsalia.ytx.adapter;

import android.widget.TextView;

final class MeetingRecordHolder {
	final MeetingRecordAdapter adapter;
	TextView timeText, nameText;

	MeetingRecordHolder(MeetingRecordAdapter meetingRecordAdapter) {
		this.adapter = meetingRecordAdapter;
	}
}
