/*
 * Opens CommonPhotoActivity on the tapped photo and passes all attachment URLs along with the
 * tapped index.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class MemoPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final MemoEditPhotoActivity activity;

    MemoPhotoItemClickListener(MemoEditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, CommonPhotoActivity.class);
        intent.putExtra("type", 101);
        intent.putExtra("selIndex", position);
        // The attachments must be an ArrayList or this cast throws ClassCastException; the list
        // travels as a Serializable extra.
        intent.putExtra("urls", (ArrayList) activity.memo.getAttachments());
        System.out.println("urls_"+activity.memo.getAttachments());
        activity.startActivity(intent);
    }
}
