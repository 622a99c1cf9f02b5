/*
 * Dialog button listener that sends the recording again by calling the activity's sendVoice with
 * null, ignoring which button was pressed.
 */
package com.garsalia.ytx.v2;

import android.content.DialogInterface;

/** 发送语音弹窗的监听事件 */
final class ResendVoiceDialogListener implements DialogInterface.OnClickListener {
	
	final SendVoiceActivity activity;
	
	/**
	 * 发送语音弹窗的监听事件，发送录音
	 * @param sva 语音收发的Activity对象
	 */
	ResendVoiceDialogListener(SendVoiceActivity sva){
		activity = sva;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.sendVoice(null);
	}
}
