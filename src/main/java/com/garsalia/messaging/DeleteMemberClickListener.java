/*
 * Removes the meeting member at a fixed position from MemberAdapter's list and redraws the list.
 */
package com.garsalia.messaging;

import android.view.View;

final class DeleteMemberClickListener implements android.view.View.OnClickListener {

    final MemberAdapter adapter;
    /**
     * This is the row index at bind time; MemberAdapter creates a new listener on every bind, so
     * the index stays current.
     */
    private final int position;

    DeleteMemberClickListener(MemberAdapter memberadapter, int i) {
        adapter = memberadapter;
        position = i;
    }

    public final void onClick(View view) {
        adapter.members.remove(position);
        adapter.notifyDataSetChanged();
    }
}
