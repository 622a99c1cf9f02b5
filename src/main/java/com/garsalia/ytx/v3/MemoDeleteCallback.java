/*
 * After the server confirms a memo deletion, schedules MemoDeleteRunnable to run 100 ms later.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class MemoDeleteCallback extends BaseNetListener {
    final MemoEditPhotoActivity activity;

    MemoDeleteCallback(MemoEditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetResponse res) {
        // A no-argument Handler binds to the calling thread's Looper, which that thread must have.
        Handler handler = new Handler();
        handler.postDelayed(new MemoDeleteRunnable(this), 100);
    }
}
