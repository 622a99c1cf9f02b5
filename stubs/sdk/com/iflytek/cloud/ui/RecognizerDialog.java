// Stand-in for the speech SDK's listening dialog (see SpeechUtility). There is no microphone or
// recogniser here: what is "said" is given beforehand with say(), by a test or a try, and show()
// hands it back to the listener as the result text that SpeechResultParser reads
// ({"ws":[{"cw":[{"w":...}]}]}). With nothing said, the listener gets an error.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {
	private static final LinkedList<String> spoken = new LinkedList<String>();
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		if (initListener != null) {
			initListener.onInit(0);
		}
	}

	/** What the user says the next time a dialog listens. */
	public static synchronized void say(String words) {
		spoken.add(words);
	}

	private static synchronized String nextSpoken() {
		return spoken.poll();
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final String words = nextSpoken();
		final RecognizerDialogListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target == null) {
					return;
				}
				if (words == null) {
					target.onError(new SpeechError(1, "您好像没有说话哦"));
				} else {
					target.onResult(new RecognizerResult(toResultJson(words)), true);
				}
			}
		});
	}

	private static String toResultJson(String words) {
		try {
			JSONObject word = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", words)));
			return new JSONObject().put("ws", new JSONArray().put(word)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
