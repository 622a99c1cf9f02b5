/*
 * Holds one fax file row's views so that FaxFileAdapter looks them up once per inflated row,
 * through the row's tag.
 */
package com.garsalia.ytx.v3;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class FaxFileViewHolder {
    ImageView icon;
    TextView nameView;
    TextView sizeView;
    Button downButton;
    Button previewButton;
    final FaxFileAdapter adapter;

    FaxFileViewHolder(FaxFileAdapter adapter) {
        this.adapter = adapter;
    }

}
