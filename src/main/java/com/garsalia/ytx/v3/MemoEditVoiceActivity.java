package com.garsalia.ytx.v3;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.NoticeItem;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查看语音备忘: plays the recording of the "memoBean" extra and deletes the memo.
 */
public class MemoEditVoiceActivity extends JYActivity {
	@InjectView(id = R.id.tv_contact)
	TextView tv_contact;
	@InjectView(id = R.id.tv_time)
	TextView tv_time;
	@InjectView(id = R.id.progressBar)
	View progressBar;
	@InjectView(id = R.id.btn_play, click = "play")
	ImageView btn_play;
	NoticeItem memo;
	MediaPlayer mediaPlayer;
	Handler handler = new VoiceHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_memo_edit_voice);
		((TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment)).setTitle("语音备忘");
		memo = (NoticeItem) getIntent().getSerializableExtra("memoBean");
		if (memo == null) {
			finish();
			return;
		}
		Contact contact = (Contact) getIntent().getSerializableExtra("contact");
		tv_contact.setText(contact != null ? contact.getName() : memo.getSummary());
		tv_time.setText(ToastUtil.formatDuration(memo.getSortOrder()));
		hideView(progressBar);
	}

	/** Starts the recording, or stops it while it plays. */
	public void play(View v) {
		if (mediaPlayer != null) {
			stopPlayer();
			btn_play.setImageResource(R.drawable.voice_rcd_cast);
			return;
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new VoicePreparedListener(this));
		mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
		hideView(btn_play);
		showView(progressBar);
		new Thread(new VoicePrepareRunnable(this)).start();
	}

	final void stopPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void deleteMemo(View v) {
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否删除这条备忘?")
				.setPositiveButton(R.string.btn_positive, new VoiceDeleteConfirmListener(this))
				.setNegativeButton(R.string.btn_negative, new VoiceDeleteCancelListener(this)).show();
	}

	final void delMemo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", memo.getTitle()));
		NetUtils.postAsync(ApiUrls.DELETE_REMARK, params, new VoiceDeleteCallback(this));
	}

	@Override
	protected void onDestroy() {
		stopPlayer();
		super.onDestroy();
	}
}
