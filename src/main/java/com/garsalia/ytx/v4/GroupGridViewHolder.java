/*
 * Caches one member tile's avatar, name and delete-marker views, stored as the tile view's tag for
 * reuse.
 */
package com.garsalia.ytx.v4;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupGridViewHolder {
    GroupGridViewHolder(GroupTalkActivity activity) {
        this.activity = activity;
    }

    ImageView imageView;
    TextView nameView;
    ImageView deleteView;
    final GroupTalkActivity activity;
}
