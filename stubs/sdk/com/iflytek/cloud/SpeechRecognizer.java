// Stand-in for the speech SDK (see SpeechUtility): the recogniser keeps the parameters it is
// given and reports itself ready; the listening is done by RecognizerDialog.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private final Map<String, String> parameters = new HashMap<String, String>();
	private boolean destroyed;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			listener.onInit(0);
		}
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		if (value == null) {
			parameters.remove(key);
		} else {
			parameters.put(key, value);
		}
		return !destroyed;
	}

	public void cancel() {
	}

	public boolean destroy() {
		destroyed = true;
		return true;
	}
}
