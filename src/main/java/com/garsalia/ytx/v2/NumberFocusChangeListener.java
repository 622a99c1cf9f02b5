/*
 * When the recipient number box loses focus, passes its non-empty text to the activity's
 * addNumber.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;
import android.view.View;

/** 收信人号码编辑框焦点变化事件监听器 */
final class NumberFocusChangeListener implements View.OnFocusChangeListener {
	
	final SendVoiceActivity activity;
	
	/**
	 * 收信人号码编辑框焦点变化事件监听器
	 * @param sva 语音收发的Activity对象
	 */
	NumberFocusChangeListener(SendVoiceActivity sva){
		activity = sva;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus, and focus changes on any other view sharing this listener, are ignored.
		if(v == activity.edtNumber && !hasFocus){
			String str_number = activity.edtNumber.getText().toString();
			if(!TextUtils.isEmpty(str_number)){
				activity.addNumber(str_number);
			}
		}
	}
}
