/*
 * Cancels the voice memo delete confirmation dialog; VoiceDeleteConfirmListener handles the
 * confirming button.
 */
package com.garsalia.ytx.v3;

import android.content.DialogInterface;

final class VoiceDeleteCancelListener implements DialogInterface.OnClickListener {
    final MemoEditVoiceActivity activity;

    VoiceDeleteCancelListener(MemoEditVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
