/*
 * Holds the name, phone and delete views of one member row, so MemberAdapter finds them once per
 * inflated row.
 */
package com.garsalia.messaging;

import android.widget.ImageButton;
import android.widget.TextView;

final class MemberViewHolder {

    final MemberAdapter adapter;
    ImageButton deleteButton;
    TextView nameView;
    TextView phoneView;

    MemberViewHolder(MemberAdapter memberadapter) {
        adapter = memberadapter;
    }
}
