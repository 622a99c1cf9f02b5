package com.garsalia.ytx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one photo grid cell, shared with ImageSelectListener.
 */
final class PhotoItemHolder {
	final PhotoGridAdapter adapter;
	
	PhotoItemHolder(PhotoGridAdapter adapter2) {
		adapter = adapter2;
	}

	ImageView thumbnail;
	ImageView checkIcon;
	TextView label ;
}
