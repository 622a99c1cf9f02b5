/*
 * Runs on the thread that constructed the VoiceRecorder and applies what the timer and poller
 * post. what=1 shows the elapsed seconds and, at 60 or more, ends recording and sends it. what=2
 * sets the volume image level from arg1.
 */
package com.garsalia.ytx.v4;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VoiceRecorderHandler extends Handler {
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 计时
                // At 60 seconds recording ends on its own, but only while the tag still marks it
                // active, so a release already handled by the touch listener is not repeated.
                if (owner.seconds >= 60) { // 结束录音
                    if ((Boolean) (owner.dialogView.getTag())) {// 如果正在录音
                        owner.dialogView.setTag(Boolean.valueOf(false));
                        owner.recording = false;
                        if (owner.recorder != null) {
                            owner.recorder.stop();
                            owner.recorder.release();
                        }
                        owner.recorder = null;
                        owner.timer.cancel();
                        owner.timeView.setText((owner.seconds > 60 ? new StringBuilder(String.valueOf(owner.seconds / 60)).append("分钟").append(owner.seconds % 60).append("秒").toString() : (owner.seconds == 60 ? "1分钟" : new StringBuilder(String.valueOf(owner.seconds)).append("秒").toString())) + "''");
                        owner.recordingLayout.setVisibility(View.GONE);
                        owner.cancelView.setVisibility(View.GONE);
                        owner.hintView.setVisibility(View.GONE);
                        owner.timeView.setText(owner.seconds + "''");
                        owner.windowManager.removeView(owner.dialogView);
                        // The file is handed over with the final count, e.g. 60; the timer was
                        // cancelled above, so the count stops there.
                        owner.activity.sendVoice(owner.seconds, owner.recordFile);
                    }
                }
                else {
                    owner.timeView.setText(owner.seconds + "''");
                }
                break;
            case 2:// 更新音量
                // The raw amplitude is used directly as the image level.
                owner.volumeView.setImageLevel(msg.arg1);
                break;
        }

        super.handleMessage(msg);
    }

    VoiceRecorderHandler(VoiceRecorder owner) {
        this.owner = owner;
    }

    final VoiceRecorder owner;
}
