/*
 * Records a voice message and lets the user play it back or record again, or switches to a text
 * box instead. RecordTouchListener calls startRecording and stopRecording. RecordTimerTask and
 * AmplitudeTask change seconds and amplitude from other threads and post to RecordHandler, which
 * updates the views. After a long enough clip, the play panel with PlayClickListener and
 * ReRecordClickListener takes over. Callers read the result through getRecordSeconds,
 * getRecordFile and getContent.
 */
package com.garsalia.ytx.fragment;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The shared fields carry no access modifier, so the listener and task classes in this package
 * read and change them directly.
 */
public class SendVoiceContentFragment extends Fragment {
	
	//录音机
	MediaRecorder recorder;
	//录音文件
	File recordFile;
	//播放器
	MediaPlayer player;
	//音量管理器
	AudioManager audioManager;
	//文本布局
	private View textLayout;
	//录音布局
	private View recordLayout;
	//声音图标左图
	ImageView ampLeft;
	//声音图标右图
	ImageView ampRight;
	//录音时长文本
	TextView timeText;
	//内容文本
	private EditText contentEditText;
	//录音时长
	int seconds = 0;
	//是否在录音
	boolean recording = false;
	//录音按钮
	private ImageButton recordButton;
	//录音按钮监听器
	View.OnTouchListener touchListener = new RecordTouchListener(this);
	//录音提示文本
	TextView hintText;
	//重录按钮
	private Button reRecordButton;
	//播放按钮
	ImageButton playButton;
	//定时器
	Timer timer;
	//录音界面
	RelativeLayout recordPanel;
	//播放界面
	RelativeLayout playPanel;
	//Handler
	Handler handler = new RecordHandler(this);
	//线程
	private AmplitudeTask amplitudeTask;
	//是否可播放
	boolean readyToPlay;

	/**
	 * 停止录音并显示录音时长
	 * */
	void stopRecording()
	{
		// Cleared first so the amplitude thread leaves its loop.
		recording = false;
		if (recorder != null)
		{
			try
			{
				// A RuntimeException from stop is only logged, so release still runs and the
				// recorder is dropped.
				recorder.stop();
			}
			catch (RuntimeException e)
			{
				Logger.error("jyrecorder", e.getMessage());
			}
			recorder.release();
		}
		recorder = null;
		// Ending the timer stops further increments, freezing seconds for the length check done by
		// the touch listener.
		timer.cancel();

		// 停止计数
		String duration;
		// Examples: 75 gives "1分钟15秒", 60 gives "1分钟" and 45 gives "45秒", each followed by the ''
		// mark.
		if (seconds > 60)
			duration = seconds / 60 + "分钟" + seconds % 60 + "秒";
		else if (seconds == 60)
			duration = "1分钟";
		else
			duration = seconds + "秒";
		timeText.setText(duration + "''");
	}

	/**
	 * Returns the hint, both amplitude icons and the time to their idle state without touching the
	 * file or the recorder.
	 */
	final void resetUi()
	{
		hintText.setText(R.string.voice_hint_down);
		ampLeft.setImageLevel(1);
		ampRight.setImageLevel(1);
		timeText.setText("0''");
	}
	public SendVoiceContentFragment() {
	}

	/**
	 * 开始录音
	 * */
	public final void startRecording()
	{	
		
			//初始化音量
			ampLeft.setImageLevel(1);
			ampRight.setImageLevel(1);
		
			// 初始化提示文本
			hintText.setText(R.string.voice_hint_up);
		    
			// 设置计时器，每秒增长
			timer = new Timer();
			TimerTask timerTask = new RecordTimerTask(this);
			// The first tick comes one second after start and then every second, so seconds equals
			// the whole seconds the button was held.
			timer.schedule(timerTask, 1000, 1000);
			
			//设置保存文件路径
			File recordDir = getActivity().getFilesDir();			
			if(!recordDir.exists())
			{
				recordDir.mkdirs();
			}
			
			try
			{
				//初始化录音对象
				recordFile = new File(recordDir, "recordfile.amr");
	
				// The file name is fixed, so each new recording replaces the previous one in the
				// app's files directory.
				if(recordFile.exists())
				{
					recordFile.delete();
				}
				
				recorder = new MediaRecorder();
				recorder.reset();
				//设置麦克为声音源
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				//设置输出格式
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				//设置编码
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				//设置输出文件路径
				recorder.setOutputFile(recordFile.getAbsolutePath());
				
				//准备录音
				recorder.prepare();
				
				//开始录音
				recorder.start();
				// Set only after start succeeds; AmplitudeTask polls only while this is true.
				recording = true;
				//震动一下
		        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
		        long[] pattern = {0, 40, 0, 0};
		        // A pattern of no wait, a 40 ms buzz and no repeat gives one short vibration as
		        // recording begins.
		        vibrator.vibrate(pattern, -1);
			}
			catch(IOException e)
			{
				// After a failed prepare or start, the recorder is dropped and recording is not
				// set to true here.
				recorder.release();
				recorder = null;
				resetUi();
				ToastUtil.show("启动异常，请重新录音!");
				Logger.error("jyrecorder", e.getMessage());
			}
			
			//更新音量显示
			amplitudeTask = new AmplitudeTask(this);
			// Started in both outcomes; its loop runs only while recording is true.
			new Thread(amplitudeTask).start();
	}
	/**
	 *是否是 文本模式
	 *@param flag ture-录音模式   flase-文本模式
	 * */
		public final void setTextMode(boolean flag ) {
		// true shows the recording layout and false the text box.
		if (flag) {
			textLayout.setVisibility(View.GONE);
			recordLayout.setVisibility(View.VISIBLE);
		} else {
			recordLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.VISIBLE);
		}
	}

	//获取录音时间
		public final int getRecordSeconds()
		{
			return this.seconds;
		}

		/**
		 * 获取录音文件
		 * @return 录音文件
		 * */
			public final File getRecordFile()
			{
				// Returns null when nothing was recorded, or when the file was deleted for a short
				// clip or a re-record.
				if (recordFile != null && recordFile.exists())
					return recordFile;
				return null;
			}

			/**
			 * 获取文本内容
			 * @return 文本内容
			 * */
			 public final String getContent() {
				// Returned as typed, without trimming.
				return contentEditText.getText().toString();
			}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v2_fragment_sendvoice, null);
		//初始化音量管理器
		audioManager = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);
		//初始化  判断是否可播放
		readyToPlay = true;

		textLayout= view.findViewById(R.id.layout_text);
		recordLayout= view.findViewById(R.id.layout_record);
		
		//初始化播放界面
		ampLeft = (ImageView) view.findViewById(R.id.iv_amp_left);
		ampRight = (ImageView) view.findViewById(R.id.iv_amp_right);
		timeText = (TextView) view.findViewById(R.id.tv_recordTime);
		//开始录音
		recordButton = (ImageButton) view.findViewById(R.id.ibtn_record);
		// A touch listener rather than a click listener, so both the press and the release reach
		// RecordTouchListener.
		recordButton.setOnTouchListener(touchListener);
		//播放界面
		playButton = (ImageButton) view.findViewById(R.id.ibtn_play);
		playButton.setOnClickListener(new PlayClickListener(this));
		//重录
		reRecordButton = (Button) view.findViewById(R.id.btn_reRecord);
		reRecordButton.setOnClickListener(new ReRecordClickListener(this));
		//内容
		contentEditText = (EditText) view.findViewById(R.id.edt_content);
		//录音提示 
		hintText = (TextView) view.findViewById(R.id.tv_hint);
		//播放录音界面
		recordPanel = (RelativeLayout) view.findViewById(R.id.rl_record);
		playPanel = (RelativeLayout) view.findViewById(R.id.rl_play);
		return view;
	}
}
