/*
 * Holds one contact chip's views and its selection flag for ContactClickListener.
 */
package com.garsalia.ytx.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactViewHolder2 {
	LinearLayout layout;
	TextView nameView;
	ImageView deleteIcon;
	ImageView groupIcon;
	boolean selected;
}
