/*
 * Holds a grid cell's ImageView, stored as the cell's tag by FaceGridAdapter.
 */
package com.garsalia.ytx.v4.face;

import android.widget.ImageView;

final class FaceViewHolder {
    public ImageView icon;
    final FaceGridAdapter adapter;

    FaceViewHolder(FaceGridAdapter adapter) {
        this.adapter = adapter;
    }
}
