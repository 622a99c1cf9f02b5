/*
 * After the server accepts a memo edit, schedules MemoEditSuccessRunnable 100 ms later on a
 * Handler bound to the calling thread's Looper.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class MemoEditSuccessCallback extends BaseNetListener {
    final MemoEditPhotoActivity activity;

    MemoEditSuccessCallback(MemoEditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetResponse res) {
        Handler handler = new Handler();
        handler.postDelayed(new MemoEditSuccessRunnable(this), 100);
    }
}
