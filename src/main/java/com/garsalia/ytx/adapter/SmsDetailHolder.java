/*
 * Holds the status, name and cost views of one SMS detail row.
 */
package com.garsalia.ytx.adapter;

import android.widget.TextView;

final class SmsDetailHolder {
	final SmsDetailAdapter adapter;

	SmsDetailHolder(SmsDetailAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView statusView;
	TextView nameView;
    TextView costView;
}
