/*
 * Drives a press-and-hold recording on the record button. Action 0 (down) shows the overlay and
 * starts recording through VoiceRecorder.start2, unless no network is connected. Action 1 (up)
 * stops and releases the recorder, then cancels, discards a recording shorter than 2 seconds, or
 * sends the file. After either action, and on any other such as a move, the overlay switches
 * between the recording and release-to-cancel views by whether the finger is above or left of the
 * button.
 */
package com.garsalia.ytx.v4;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;

final class VoiceRecorderTouchListener implements View.OnTouchListener {
    public final boolean onTouch(View view, MotionEvent event) {
        try {
            int[] loc = new int[2];
            // loc holds the button's top-left in window coordinates, while the touch point is
            // taken in raw screen coordinates.
            view.getLocationInWindow(loc);
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // Actions 0 and 1 are MotionEvent ACTION_DOWN and ACTION_UP; other actions skip the
            // switch and only update the overlay below.
            switch (event.getAction()) {
                case 0: // 设置dialog显示，开始录音
                    // The count is reset before the network check, so even a refused press shows
                    // 0.
                    owner.seconds = 0;
                    owner.timeView.setText(owner.seconds + "''");

                    if (!NetworkUtils.hasConnectedNetwork(owner.activity)) {
                        // Without a connection nothing is shown or started.
                        return false;
                    }
                    // Marks recording active; the handler and the overlay code below read this
                    // tag.
                    owner.dialogView.setTag(Boolean.valueOf(true));
                    owner.recordingLayout.setVisibility(View.VISIBLE);
                    owner.cancelView.setVisibility(View.VISIBLE);
                    owner.hintView.setVisibility(View.VISIBLE);
                    // The overlay must be attached before the later updateViewLayout and
                    // removeView calls on it.
                    owner.windowManager.addView(owner.dialogView, owner.layoutParams);
                    owner.start2();
                    break;
                case 1: // 隐藏dialog,停止录音
                    // Clearing the tag first stops the handler's 60-second path from also ending
                    // this recording.
                    owner.dialogView.setTag(Boolean.valueOf(false));
                    // Replaces all flags on the shared layoutParams, including the not-touchable
                    // and not-focusable ones, so later presses add the overlay with this flag set
                    // instead.
                    owner.layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                    owner.windowManager.updateViewLayout(owner.dialogView, owner.layoutParams);
                    owner.recording = false;
                    if (owner.recorder != null) {
                        try {
                            owner.recorder.stop();
                        }
                        catch (RuntimeException e) {
                            Logger.error("JYRecorder", "JyRecorder  stop " + e.getMessage());
                        }
                        owner.recorder.release();
                    }
                    owner.recorder = null;
                    // Stops the seconds count, so the value checked below is the final duration.
                    owner.timer.cancel();
                    owner.timeView.setText((owner.seconds > 60 ? new StringBuilder(String.valueOf(owner.seconds / 60)).append("分钟").append(owner.seconds % 60).append("秒").toString() : (owner.seconds == 60 ? "1分钟" : new StringBuilder(String.valueOf(owner.seconds)).append("秒").toString())) + "''");
                    // Releasing above or left of the button cancels, e.g. a button at x=100
                    // released at raw x=80 discards the file.
                    if (loc[1] > y || loc[0] > x) {
                        //停止录音并把文件删掉
                        if (owner.recordFile != null && owner.recordFile.exists()) {
                            owner.recordFile.delete();
                        }
                        owner.windowManager.removeView(owner.dialogView);
                        break; // 出了控件的范围，取消录音
                    }
                    else if (owner.seconds < 2) {
                        // Holds under 2 whole seconds, counted by the timer's 1-second ticks, are
                        // discarded; a 1.9-second hold counts as 1.
                        if (owner.recordFile != null && owner.recordFile.exists()) {
                            owner.recordFile.delete();
                        }
                        owner.windowManager.removeView(owner.dialogView);
                        //会提示
                        ToastUtil.showToast(owner.activity, "录音时间过短 ！");
                        break;
                    }
                    // Otherwise the overlay is reset to its plain state before removal, and the
                    // file is sent with its duration.
                    owner.recordingLayout.setVisibility(View.GONE);
                    owner.cancelView.setVisibility(View.GONE);
                    owner.hintView.setVisibility(View.GONE);
                    owner.timeView.setText(owner.seconds + "''");
                    owner.windowManager.removeView(owner.dialogView);
                    //发送语音
                    owner.activity.sendVoice(owner.seconds, owner.recordFile);
                    break;
            }

            // Runs after the switch for every action; after an up the tag is false, so this only
            // adjusts the overlay during an active recording.
            if ((Boolean) (owner.dialogView.getTag())) {
                if (loc[1] > y || loc[0] > x) {
                    // 已经开始录音且滑出按钮范围时显示取消提示
                    owner.recordingLayout.setVisibility(View.GONE);
                    // Outside the button the panel shows the cancel icon and the release-to-cancel
                    // hint.
                    owner.cancelView.setVisibility(View.VISIBLE);
                    owner.hintView.setText(R.string.hint_up);
                    owner.windowManager.updateViewLayout(owner.dialogView, owner.layoutParams);
                    // Returning true consumes the event, so the button's own handling does not get
                    // it while the finger is outside.
                    return true;
                }
                else {
                    owner.recordingLayout.setVisibility(View.VISIBLE);
                    owner.cancelView.setVisibility(View.GONE);
                    owner.hintView.setText(R.string.voice_hint);
                    owner.windowManager.updateViewLayout(owner.dialogView, owner.layoutParams);
                }
            }
        }
        catch (Exception e) {
            // Any exception is logged and the event falls through to return false.
            Logger.error("JYRecorder", "JyRecorder  onTouch " + e.getMessage());
        }
        // Returning false lets the button's own touch handling run as well.
        return false;
    }

    VoiceRecorderTouchListener(VoiceRecorder owner) {
        this.owner = owner;
    }

    final VoiceRecorder owner;
}
