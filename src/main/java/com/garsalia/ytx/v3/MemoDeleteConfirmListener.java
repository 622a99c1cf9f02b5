/*
 * Starts memo deletion through the activity's delMemo when the confirming button of the delete
 * dialog is pressed.
 */
package com.garsalia.ytx.v3;

import android.content.DialogInterface;

final class MemoDeleteConfirmListener implements DialogInterface.OnClickListener {
    final MemoEditPhotoActivity activity;

    MemoDeleteConfirmListener(MemoEditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.delMemo();
    }
}
