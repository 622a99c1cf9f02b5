/*
 * Dialog button listener that opens JYSettingActivity from the voice-sending screen, whichever
 * button it is attached to.
 */
package com.garsalia.ytx.v2;

import android.content.DialogInterface;
import android.content.Intent;

/** 打开设置界面 */
final class OpenSettingsDialogListener implements DialogInterface.OnClickListener {
	
	final SendVoiceActivity activity;
	
	/**
	 * 打开设置界面的弹窗监听事件
	 * @param sva 语音收发的Activity对象
	 */
	OpenSettingsDialogListener(SendVoiceActivity sva){
		activity = sva;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, JYSettingActivity.class);
		activity.startActivity(intent);
	}
}
