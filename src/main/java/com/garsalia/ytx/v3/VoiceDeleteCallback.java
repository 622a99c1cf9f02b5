/*
 * After the server confirms a voice memo deletion, schedules VoiceDeleteRunnable 100 ms later on a
 * Handler bound to the calling thread's Looper.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class VoiceDeleteCallback extends BaseNetListener {
    final MemoEditVoiceActivity activity;

    VoiceDeleteCallback(MemoEditVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetResponse res) {
        Handler handler = new Handler();
        handler.postDelayed(new VoiceDeleteRunnable(this), 100);
    }
}
