/*
 * Loads the memo's voice URL into the activity's shared media player and prepares it
 * synchronously.
 */
package com.garsalia.ytx.v3;

import com.garsalia.frame.common.ToastUtil;

final class VoicePrepareRunnable implements Runnable {
    final MemoEditVoiceActivity activity;

    VoicePrepareRunnable(MemoEditVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // MediaPlayer accepts a new data source only after reset returns it to the idle state.
            activity.mediaPlayer.reset();
            activity.mediaPlayer.setDataSource(activity.memo.getUrl());
            activity.mediaPlayer.prepare();
        } catch (Exception ex) {
            activity.stopPlayer();
            // View recovery goes through the handler's message 7 instead of changing the views
            // here.
            activity.handler.sendEmptyMessage(7);
            ToastUtil.showToast(activity.getApplicationContext(), "加载语音出错,请稍后再试!");
            ex.printStackTrace();
        }
    }
}
