/*
 * Redraws the photo grid through its adapter whenever an item is tapped. Nothing about the tapped
 * item is passed on.
 */
package com.garsalia.ytx.v5.photo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

// 相册图片被点击监听
final class GridItemClickListener implements OnItemClickListener {
    final V5_ChoicePhotoActivity activity;

    GridItemClickListener(V5_ChoicePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        activity.adapter.notifyDataSetChanged();

    }
}
