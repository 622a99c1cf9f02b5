/*
 * Click listener that opens RecordActivity from the voice-sending screen, passing recordType 2 as
 * an int extra.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.RecordActivity;

/** 在线录音的点击事件监听器 */
final class OpenRecordClickListener implements View.OnClickListener {
	
	final SendVoiceActivity activity;
	
	/**
	 * 在线录音的监听事件，打开录音页面
	 * @param sva 语音收发的Activity对象
	 */
	OpenRecordClickListener(SendVoiceActivity sva){
		activity = sva;
	}
	
	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent(activity, RecordActivity.class);
		intent.putExtra("recordType", 2);
		activity.startActivity(intent);
	}
}
