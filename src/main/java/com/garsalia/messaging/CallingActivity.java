/*
 * Shows an in-progress call screen built from intent extras, and closes it either from the
 * end-call button or from a "com.garsalia.endCall" broadcast. callType picks one of two paths.
 * With 0, the "sid" extra is kept and an END_CALL request is sent on hang-up. With any other
 * value, a CALL_RECORD request is posted at start, and hang-up gives a vibration and a sound
 * instead. onCreate registers the end-call receiver and broadcasts a music pause; onDestroy undoes
 * both and sends a play command, so the two must stay paired.
 */
package com.garsalia.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.config.ApiUrls;

/**
 * 
 * 通话中
 * 
 * 
 */
public class CallingActivity extends JYActivity {

	@InjectMultiViews(fields = { "tv_name", "tv_phone", "tv_phonetype",
			"tv_netStatus" }, ids = { R.id.tv_name, R.id.tv_phone,
			R.id.tv_phonetype, R.id.tv_netStatus }, index = 0)
	private TextView tv_name;
	@InjectMultiViews(fields = { "tv_name", "tv_phone", "tv_phonetype",
			"tv_netStatus" }, ids = { R.id.tv_name, R.id.tv_phone,
			R.id.tv_phonetype, R.id.tv_netStatus }, index = 0)
	private TextView tv_phone;

	@InjectMultiViews(fields = { "tv_name", "tv_phone", "tv_phonetype",
			"tv_netStatus" }, ids = { R.id.tv_name, R.id.tv_phone,
			R.id.tv_phonetype, R.id.tv_netStatus }, index = 0)
	TextView tv_phonetype;

	@InjectMultiViews(fields = { "tv_name", "tv_phone", "tv_phonetype",
			"tv_netStatus" }, ids = { R.id.tv_name, R.id.tv_phone,
			R.id.tv_phonetype, R.id.tv_netStatus }, index = 0)
	private TextView tv_netStatus;

	@InjectView(id = R.id.btn_endCall, click = "endCall")
	private ImageButton btn_endCall;

	/**
	 * Read once in onCreate. Every later branch tests only whether it is 0, so any non-zero value
	 * takes the same path.
	 */
	int callType = 0;

	private EndCallReceiver endCallReceiver;
	/**
	 * Set true only in the non-zero callType branch; onDestroy unregisters localEndCallReceiver
	 * from LocalBroadcastManager only while this is true.
	 */
	private boolean localReceiverRegistered = false;
	private BroadcastReceiver localEndCallReceiver = new CallingStateReceiver(
			this);

	private boolean muted = false;
	private boolean speakerOn = false;
	/**
	 * Keeps endCall from running its work twice. Only a click (non-null view) sets it, so a
	 * broadcast-driven endCall(null) leaves it false and a later click still runs.
	 */
	private boolean callEnded = false;

	private String sessionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_call);
		String phoneNumber = getIntent().getStringExtra("phoneNumber");
		String name = getIntent().getStringExtra("answerName");
		callType = getIntent().getIntExtra("callType", 0);

		if (callType == 0) {
			// Kept only for this path; endCall sends it as "sid" when hanging up.
			sessionId = getIntent().getStringExtra("sid");
			tv_phonetype.setText(R.string.type_back);
		} else {
			tv_phonetype.setText(R.string.type_wifi);
			this.localReceiverRegistered = true;
			// -1 is the default when the extra is absent, and in that case no CALL_RECORD request
			// is sent.
			long sid = getIntent().getLongExtra("callSessionId", -1);
			String exhaledPhone = getIntent().getStringExtra("exhaledPhone");
			String answerPhone = phoneNumber;
			String callNumber = getIntent().getStringExtra("callNumber");
			int recordId = getIntent().getIntExtra("recordId", -1);
			if (sid != -1) {
				NetRequest request = new NetRequest(ApiUrls.CALL_RECORD, "POST");
				request.params.put("exhaledPhone", exhaledPhone);
				request.params.put("answerPhone", answerPhone);
				request.params.put("callNumber", callNumber);
				// Numeric extras are turned into strings by concatenating with "", because the
				// request params hold strings.
				request.params.put("sId", sid + "");
				request.params.put("recordId", recordId + "");
				request.showDialog = false;
				request.listener = new CallingCallback(this);
				NetUtils.executeRequest(request);
			}

		}

		// 注册接收挂断电话的广播
		endCallReceiver = new EndCallReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garsalia.endCall");
		// Registered on the activity context whatever the callType, which is why onDestroy
		// unregisters it without any flag check.
		registerReceiver(endCallReceiver, filter);

		if (TextUtils.isEmpty(name)) {
			tv_name.setText("未知");
		} else {
			tv_name.setText(name);
		}
		tv_phone.setText(phoneNumber);
		// 暂停音乐播放
		Intent localIntent = new Intent("com.android.music.musicservicecommand");
		localIntent.putExtra("command", "pause");
		sendBroadcast(localIntent);
	}

	/**
	 * 挂断电话
	 */
	public void endCall(View view) {
		// callEnded is checked before anything else, so a second click does nothing. A
		// broadcast-driven call still runs the full body each time it arrives.
		if (!callEnded) {
			if (null != view) {
				callEnded = true;
			}
			if (callType == 0) {
				NetRequest request = new NetRequest(ApiUrls.END_CALL, "POST");
				request.params.put("sid", sessionId);
				request.showDialog = false;
				request.retryOnFail = false;
				NetUtils.executeRequest(request);
			} else {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				// Wait 0 ms, vibrate 400 ms, then a zero-length off/on pair; the repeat index -1
				// plays the pattern once.
				long[] pattern = { 0, 400, 0, 0 };
				vibrator.vibrate(pattern, -1);
				final MediaPlayer player = MediaPlayer.create(getBaseContext(),
						R.raw.callend);
				player.start();
			}
			// The custom animation pair is applied to this exit because it is set right after
			// finish().
			finish();
			overridePendingTransition(R.anim.activity_in_animation,
					R.anim.activity_out_animation);
		}
	}

	/**
	 * The "type" extra defaults to 0 when absent, so a broadcast without it is treated as
	 * "connected" and only relabels tv_phonetype. Any other value hangs up.
	 */
	class EndCallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// type 为 0 表示已接通，其他值表示挂断
			int type = intent.getIntExtra("type", 0);
			if (type == 0) {
				if (callType == 0) {
					tv_phonetype.setText(R.string.type_back_connected);
				} else {
					tv_phonetype.setText(R.string.type_wifi_connected);
				}
			} else {
				endCall(null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		sendBroadcast(new Intent("com.garsalia.ytx.selChangeCount"));
		// 恢复音乐播放
		Intent localIntent = new Intent("com.android.music.musicservicecommand");
		localIntent.putExtra("command", "play");
		sendBroadcast(localIntent);

		// The flag is cleared before unregistering, so a second pass through here would not
		// unregister twice.
		if (localReceiverRegistered) {
			localReceiverRegistered = false;
			LocalBroadcastManager.getInstance(getApplicationContext())
					.unregisterReceiver(localEndCallReceiver);
		}
		unregisterReceiver(endCallReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		// Only the first back press (repeat count 0) is consumed: it shows the toast and returns
		// true, so the call is left only through the end-call button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ToastUtil.show("对不起，需结束通话请点击挂断按钮.");
			isExit = true;
		}
		return isExit;
	}

	/**
	 * The speaker case only swaps the icon and flips speakerOn. The mute case also flips the
	 * system microphone mute, but only when callType is 0, and it reads the current AudioManager
	 * state rather than the muted field.
	 */
	public void opearte(View view) {
		ImageButton imageButton = (ImageButton) view;
		switch (view.getId()) {
		case R.id.iv_speaker:
			// 切换扬声器按钮状态
			if (!speakerOn) {
				imageButton.setImageResource(R.drawable.ph_jingyin_selected);
			} else {
				imageButton.setImageResource(R.drawable.ph_jingyin);
			}
			speakerOn = !speakerOn;
			break;
		case R.id.iv_mute:
			// 设置静音
			if (!muted) {
				imageButton.setImageResource(R.drawable.ph_volice_selected);
			} else {
				imageButton.setImageResource(R.drawable.ph_volice);
			}
			muted = !muted;
			if (callType == 0) {
				AudioManager localAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				localAudioManager.setMicrophoneMute(!localAudioManager
						.isMicrophoneMute());
			}
			break;
		}
	}

}
