/*
 * Adds voice input to one EditText. The constructor creates a recognizer and its dialog.
 * startListening applies settings read from shared preferences and opens the dialog, and
 * DialogResultListener appends the recognized text to the field. release cancels and destroys the
 * recognizer once input is no longer needed.
 */
package com.garsalia.ytx.v5.speech;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.config.ApiUrls;

/**
 * 语音转输入法帮助类
 *
 */
public final class SpeechInputHelper {
	
	EditText inputView;
	Context context;
	private SpeechRecognizer recognizer;		// 识别
	private RecognizerDialog dialog;			// 识别Dialog
	private SharedPreferences prefs;				// 语音PRF
	
	
	/**
	 * 构造器
	 * @param context
	 */
	public SpeechInputHelper(EditText inputView,Context context) {
		this.inputView = inputView;
		this.context = context;
		// initListener gets its value from its field initializer, which Java runs before this
		// constructor body, so it is not null here.
		recognizer = SpeechRecognizer.createRecognizer(this.context, initListener);
		dialog = new RecognizerDialog(this.context, initListener);
		prefs = this.context.getSharedPreferences("com.iflytek.setting",Context.MODE_PRIVATE );
	}
	
	/**销毁*/
	public void release(){
	 // 退出时释放连接
		recognizer.cancel();
		// Cancel, just above, ends any running session before the recognizer is destroyed.
		recognizer.destroy();
	}
	
	
	
	
	
	
	/**
	 * 输入字符串到输入框
	 */
	public void startListening(){
			// 设置参数

			recognizer.setParameter("params", null);
			String lag = prefs.getString("iat_language_preference", 
					"mandarin");
			// A stored en_us selects English alone; any other value, mandarin by default, selects
			// zh_cn and is sent as the accent.
			if (lag.equals("en_us")) {
				// 设置语言
				recognizer.setParameter("language", "en_us");
			} else {
				// 设置语言
				recognizer.setParameter("language", "zh_cn");
				// 设置语言区域
				recognizer.setParameter("accent", lag);
			}
			// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
			recognizer.setParameter("vad_bos", prefs.getString("iat_vadbos_preference","4000"));

			// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
			recognizer.setParameter("vad_eos", prefs.getString("iat_vadeos_preference","1000"));
			// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
			recognizer.setParameter("asr_ptt", prefs.getString("iat_punc_preference","1"));
			// 设置音频保存路径
			recognizer.setParameter("asr_audio_path",FileUtils.getDir(new String[] { ApiUrls.ROOT_PATH })+"/wavaudio.pcm");
			dialog.setListener(dialogListener);
			// Without a network the parameters are still applied, but only a toast appears and the
			// dialog stays closed.
			if(!NetworkUtils.isNetworkAvailable(context)){
				ToastUtil.show("当前网络不可用");
			}else{
				dialog.show();
			}			
		
	}
	
	
	private InitListener initListener = new SpeechInitListener(this);
	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener dialogListener = new DialogResultListener(this);

	
}
