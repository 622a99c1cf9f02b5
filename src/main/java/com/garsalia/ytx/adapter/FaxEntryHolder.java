/*
 * Holds references to the child views of one fax entry row, plus its owning AddressBookAdapter.
 * The fields are package-private and have no setters, so code in the same package assigns them
 * directly.
 */
package com.garsalia.ytx.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FaxEntryHolder {
	final AddressBookAdapter adapter;

	FaxEntryHolder(AddressBookAdapter adapter) {
		this.adapter = adapter;
	}
	
	LinearLayout container;
	TextView titleView;
	TextView subtitleView;
	TextView timeView;
	TextView statusView;
	TextView sizeView;
	ImageView thumbnail;
	ImageButton playButton;
	ImageButton downloadButton;
	ImageButton moreButton;
	ImageButton deleteButton;
	ImageButton shareButton;
}
