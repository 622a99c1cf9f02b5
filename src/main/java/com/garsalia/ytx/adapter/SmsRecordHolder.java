/*
 * Holds the time, name, content and success-rate views of one SMS record row.
 */
package com.garsalia.ytx.adapter;

import android.widget.TextView;

final class SmsRecordHolder {
	final SmsRecordAdapter adapter;

	SmsRecordHolder(SmsRecordAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView timeView;
	TextView nameView;
    TextView contentView;
    TextView rateView;
}
