/*
 * Starts deletion through the voice edit activity's delMemo when the confirming button of the
 * delete dialog is pressed.
 */
package com.garsalia.ytx.v3;

import android.content.DialogInterface;

final class VoiceDeleteConfirmListener implements DialogInterface.OnClickListener {
    final MemoEditVoiceActivity activity;

    VoiceDeleteConfirmListener(MemoEditVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.delMemo();
    }
}
