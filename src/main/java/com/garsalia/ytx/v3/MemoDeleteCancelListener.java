/*
 * Cancels the memo delete confirmation dialog without deleting; MemoDeleteConfirmListener handles
 * the confirming button.
 */
package com.garsalia.ytx.v3;

import android.content.DialogInterface;

final class MemoDeleteCancelListener implements DialogInterface.OnClickListener {
    final MemoEditPhotoActivity activity;

    MemoDeleteCancelListener(MemoEditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
