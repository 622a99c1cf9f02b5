// Stand-in for the speech SDK's entry point, which can't be had here: the recogniser is not
// rebuilt; createUtility keeps the parameters that the app registers at start.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility(params);
	}
}
