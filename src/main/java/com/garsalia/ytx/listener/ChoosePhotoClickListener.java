package com.garsalia.ytx.listener;

import android.widget.EditText;

/** 延时执行: 让输入框获得焦点并弹出软键盘 */
final class ChoosePhotoClickListener implements Runnable {
	final AddCustomerActivity activity;
	private final EditText editText;

	ChoosePhotoClickListener(AddCustomerActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void run() {
		editText.requestFocus();
		activity.showSystemKeyboard(activity.inputMethodManager, editText);
	}
}
