/*
 * Opens the photo grid for the tapped album and passes its grid position, which
 * V5_ChoicePhotoActivity uses as an index into V5_ChoosePhotoActivity.albumList.
 * V5_ChoosePhotoActivity.onActivityResult checks request code 101.
 */
package com.garsalia.ytx.v5.photo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

// 相册列表点击
final class AlbumItemClickListener implements OnItemClickListener {
    final V5_ChoosePhotoActivity activity;

    AlbumItemClickListener(V5_ChoosePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {

        // 打开相册图片选择页
        Intent intent = new Intent(activity,
                V5_ChoicePhotoActivity.class);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 101);

    }
}
