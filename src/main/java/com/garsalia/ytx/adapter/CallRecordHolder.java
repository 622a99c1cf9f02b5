/*
 * Caches the four text views of a call-record row, kept as the row's view tag.
 */
package com.garsalia.ytx.adapter;

import android.widget.TextView;

final class CallRecordHolder {

	final CallRecordAdapter adapter;
TextView nameText,statusText, costText,durationText;
	CallRecordHolder(CallRecordAdapter CallRecordAdapter) {
		this.adapter = CallRecordAdapter;
	}

}
