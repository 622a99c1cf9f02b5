/*
 * Confirm-button handler for a dialog: it empties the fragment's attachments through
 * clearAttachments, then dismisses the dialog.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.DialogInterface;

final class AttachmentDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AddAttachmentListFragment fragment;

    AttachmentDeleteConfirmListener(AddAttachmentListFragment addattachmentlistfragment) {
        fragment = addattachmentlistfragment;
    }
    @Override
    public final void onClick(DialogInterface dialoginterface, int i){
        fragment.clearAttachments();
        dialoginterface.dismiss();
    }
}
