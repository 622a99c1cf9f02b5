/*
 * Message 7, which VoicePrepareRunnable sends on failure, hides the progress bar and shows the
 * play button again. Any other code is ignored.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;
import android.os.Message;

final class VoiceHandler extends Handler {
    final MemoEditVoiceActivity activity;

    VoiceHandler(MemoEditVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 7:
                activity.hideView(activity.progressBar);
                activity.showView(activity.btn_play);
                break;
        }
    }
}
