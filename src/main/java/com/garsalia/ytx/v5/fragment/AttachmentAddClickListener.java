/*
 * Forwards a click to the fragment's confirmSelection and holds no state beyond the fragment
 * reference.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

final class AttachmentAddClickListener implements android.view.View.OnClickListener {
    final AddAttachmentListFragment fragment;

    AttachmentAddClickListener(AddAttachmentListFragment addattachmentlistfragment) {
        fragment = addattachmentlistfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.confirmSelection();
    }
}
