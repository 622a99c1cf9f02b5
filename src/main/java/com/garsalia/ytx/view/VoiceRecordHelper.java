package com.garsalia.ytx.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.R;
import com.garsalia.messaging.SendMessageActivity;

import java.io.File;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Press-and-hold voice recording for the voice message panel: holding the button records into a
 * file while an overlay counts the seconds and shows the voice level; a long enough take can then
 * be played, sent to the recipients (uploaded) or dropped.
 */
public final class VoiceRecordHelper {
	final SendMessageActivity activity;
	final WindowManager windowManager;
	final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	final AudioManager audioManager;
	final View recordView;
	final TextView timerText;
	final TextView hintText;
	final ImageView ampImage;
	final View cancelButton;
	final View playButton;
	final View sendButton;
	final View durationLayout;
	final TextView durationText;
	final Button submitButton;
	MediaRecorder recorder;
	MediaPlayer player;
	File voiceFile;
	boolean recording;
	int recordSeconds;
	private Timer timer;
	LoadingDialog loadingDialog;

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				timerText.setText(recordSeconds + "''");
				break;
			case 2:
				ampImage.setImageLevel(msg.arg1);
				break;
			case 5:
				sent((String) msg.obj);
				break;
			}
		}
	};

	public VoiceRecordHelper(SendMessageActivity activity, Button recordButton) {
		this.activity = activity;
		windowManager = activity.getWindowManager();
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		recordView = activity.getLayoutInflater().inflate(R.layout.voice_record_overlay, null);
		recordView.setTag(false);
		timerText = (TextView) recordView.findViewById(R.id.tv_recordTime);
		hintText = (TextView) recordView.findViewById(R.id.tv_hint);
		ampImage = (ImageView) recordView.findViewById(R.id.iv_amp);
		cancelButton = recordView.findViewById(R.id.btn_cancel);
		playButton = recordView.findViewById(R.id.btn_play);
		sendButton = recordView.findViewById(R.id.btn_send);
		durationLayout = recordView.findViewById(R.id.layout_duration);
		durationText = (TextView) recordView.findViewById(R.id.tv_duration);
		submitButton = (Button) recordView.findViewById(R.id.btn_submit);
		CancelClickListener cancel = new CancelClickListener(this);
		PlayClickListener play = new PlayClickListener(this);
		SendClickListener send = new SendClickListener(this);
		cancelButton.setOnClickListener(cancel);
		recordView.findViewById(R.id.btn_close).setOnClickListener(cancel);
		playButton.setOnClickListener(play);
		recordView.findViewById(R.id.btn_replay).setOnClickListener(play);
		sendButton.setOnClickListener(send);
		submitButton.setOnClickListener(send);
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		recordButton.setOnTouchListener(new RecordTouchListener(this));
	}

	/** Records from the microphone into its file (a new take replaces the last), counting seconds and polling the level. */
	final void startRecording() {
		showNormalStyle();
		voiceFile = new File(activity.getFilesDir(), "voicefile.amr");
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voiceFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			recording = true;
		} catch (Exception e) {
			Logger.error("JYRecorder", "start " + e.getMessage());
			ToastUtil.show("启动异常，请重新录音!");
		}
		timer = new Timer();
		timer.schedule(new RecordTimerTask(this), 1000, 1000);
		new Thread(new AmplitudePoller(this, (byte) 0)).start();
	}

	final void stopRecording() {
		recording = false;
		if (timer != null) {
			timer.cancel();
		}
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				Logger.error("JYRecorder", "stop " + e.getMessage());
			}
			recorder.release();
			recorder = null;
		}
	}

	final int getRecordedSeconds() {
		return recordSeconds;
	}

	/** The finger has left the button: letting go now drops the take. */
	final void showCancelStyle() {
		hintText.setText(R.string.voice_hint_cancel);
		hintText.setTextColor(activity.getResources().getColor(R.color.notices_warn));
	}

	final void showNormalStyle() {
		hintText.setText(R.string.voice_hint_up);
		hintText.setTextColor(activity.getResources().getColor(R.color.white));
	}

	/** The upload's reply (null when it failed): a sent message closes the screen. */
	private void sent(String body) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		submitButton.setEnabled(true);
		try {
			JSONObject json = new JSONObject(body);
			if (json.getInt("result") == 1) {
				release();
				activity.sendBroadcast(new Intent("com.garsalia.ytx.selChangeCount"));
				ToastUtil.show(activity.getApplicationContext(), "发送成功!");
				activity.finish();
				return;
			}
			ToastUtil.show(activity.getApplicationContext(), json.optString("msg", "发送失败,请重新发送!"));
		} catch (Exception e) {
			ToastUtil.show(activity.getApplicationContext(), "发送失败,请重新发送!");
		}
	}

	/** Stops recording and playback and takes the overlay away. */
	public final void release() {
		stopRecording();
		if (player != null) {
			player.release();
			player = null;
		}
		if (recordView.getWindowToken() != null) {
			windowManager.removeView(recordView);
		}
	}
}
