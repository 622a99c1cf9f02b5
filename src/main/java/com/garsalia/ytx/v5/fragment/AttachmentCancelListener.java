/*
 * Dialog button handler that only dismisses the dialog, so choosing it leaves the fragment's
 * attachments as they were.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.DialogInterface;

final class AttachmentCancelListener implements DialogInterface.OnClickListener {
    final AddAttachmentListFragment fragment;
    
    AttachmentCancelListener(AddAttachmentListFragment addattachmentlistfragment) {
        fragment = addattachmentlistfragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
    
}
