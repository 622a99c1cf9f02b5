/*
 * Holds the head image, name and delete mark of a member grid cell.
 */
package com.garsalia.ytx.v5.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView headImage;
	TextView nameText;
	ImageView deleteImage;
}
