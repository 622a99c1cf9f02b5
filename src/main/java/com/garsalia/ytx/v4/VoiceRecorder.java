/*
 * Hold-to-talk voice recording for the message screen. The constructor builds an overlay panel and
 * installs VoiceRecorderTouchListener on the record button. Pressing calls start2, which starts a
 * one-second VoiceTimerTask, a MediaRecorder writing AMR to a fixed file in app storage, and an
 * AmplitudePoller thread. Both background tasks post to VoiceRecorderHandler, which updates the
 * time and volume views and stops at 60 seconds. The recording flag, the seconds count and the
 * panel's Boolean tag are shared across these threads and callbacks.
 */
package com.garsalia.ytx.v4;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public final class VoiceRecorder {
    public VoiceRecorder(MsgListActivity activity, Button recordBtn) {
        this.activity = activity;
        dialogView = this.activity.getLayoutInflater().inflate(R.layout.voice_dialog, null);
        // 刚初始化时录音状态为false
        dialogView.setTag(Boolean.valueOf(false));
        volumeView = (ImageView) dialogView.findViewById(R.id.iv_amp);
        recordingLayout = (LinearLayout) dialogView.findViewById(R.id.lin_recording);
        cancelView = (ImageView) dialogView.findViewById(R.id.iv_cancel);
        hintView = (TextView) dialogView.findViewById(R.id.tv_hint);
        timeView = (TextView) dialogView.findViewById(R.id.tv_recordTime);
        volumeView.setImageLevel(1);
        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        // 屏幕宽度的一半
        int i = windowManager.getDefaultDisplay().getWidth() / 2;
        // The panel is square, half the screen width plus 5 pixels; on a 1080-pixel-wide display
        // that is 545 by 545.
        int j = 5 + i;
        // Not focusable and not touchable, so touches pass through the overlay to the record
        // button beneath it while held.
        layoutParams = new WindowManager.LayoutParams(j, j,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // 设置dialog显示的透明度
        layoutParams.alpha = (float) 0.9;
        layoutParams.gravity = Gravity.CENTER;
        // Recording begins only through this listener; the constructor starts nothing.
        recordBtn.setOnTouchListener(touchListener);
    }

    public final void start2() {
        activity.chatAdapter.stopVoice();
        timer = new Timer();
        // A new Timer is made per press; cancelling it in the handler or touch listener freezes
        // the seconds count.
        timer.schedule(new VoiceTimerTask(this), 1000L, 1000L);// 1s后启动任务，每1s执行一次

        File dir = activity.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            //recordfile.amr不变，所以如果录两次语音，文件是会重新生成的
            recordFile = new File(dir, "recordfile.amr");
            if (recordFile.exists()) {
                recordFile.delete();
            }
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare before start.
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds; AmplitudePoller loops while it stays true.
            recording = true;
            // 震动
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {0, 40, 0, 0};
            vibrator.vibrate(pattern, -1);
        } catch (IOException e) {
            ToastUtil.showToast(activity, "启动异常，请重新进入本页面");
            Logger.error("jyrecorder", e.getMessage());
        }
        // A new poller thread starts per press and ends when recording becomes false.
        amplitudePoller = new AmplitudePoller(this, (byte)0);
        (new Thread(amplitudePoller)).start();
    }

    public final void release() {
        // Release is skipped below API level 14 and when no recorder exists, e.g. after a stop
        // path has already released and nulled it.
        if (android.os.Build.VERSION.SDK_INT >= 14 && recorder != null) {
            recorder.release();
        }
    }

    //秒
    int seconds = 0;
    /**
     * Cleared by the touch listener and handler when recording ends; the poller thread stops on
     * its next check.
     */
    boolean recording = false;
    /**
     * Null before the first press and after each stop, since the stop paths null it after release.
     */
    MediaRecorder recorder;
    File recordFile;
    MsgListActivity activity;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    View dialogView;//录音弹窗
    ImageView volumeView;//音量
    LinearLayout recordingLayout;//录音中layout
    ImageView cancelView;//取消图标
    TextView hintView;//提示
    TextView timeView;
    private AmplitudePoller amplitudePoller;
    /**
     * Replaced on every start2 call.
     */
    Timer timer;

    //计时与音量消息处理
    Handler handler = new VoiceRecorderHandler(this);
    //默认触摸监听器
    View.OnTouchListener touchListener = new VoiceRecorderTouchListener(this);
}
