// Stand-in for the speech SDK (see SpeechUtility): told when a recogniser is ready.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
