/*
 * Caches one fax file row's icon, name, size and two buttons for FaxFilesAdapter's recycled rows.
 */
package com.garsalia.ytx.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class FaxFileViewHolder {
	final FaxFilesAdapter owner;
	FaxFileViewHolder(FaxFilesAdapter owner){
		this.owner = owner;
	};
	
	ImageView iconView;
	TextView nameView;
	TextView sizeView;
	Button removeButton;
	Button previewButton;
}
