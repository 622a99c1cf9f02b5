/*
 * Saves the leave request text to UserPrefs under "AddAskForLeaveFragment_content" after each
 * change and keeps tv_count showing its length out of 2000, blank when the field is empty.
 */
package com.garsalia.ytx.v5.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.garsalia.ytx.prefs.UserPrefs;

/**
 * 保存在项文本改变重新代码存取内容
 * 
 */
final class AskForLeaveContentWatcher implements TextWatcher {

	final AddAskForLeaveFragment fragment;

	AskForLeaveContentWatcher(AddAskForLeaveFragment addAskForLeaveFragment) {
		fragment = addAskForLeaveFragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The whole text of ed_context is written on every edit, replacing the previously saved
		// value.
		UserPrefs.putUserString("AddAskForLeaveFragment_content",
				fragment.ed_context.getText().toString());
	}

	@Override
	public final void beforeTextChanged(
			CharSequence s, int start,
			int count, int after) {

	}

	@Override
	public final void onTextChanged(
			CharSequence s, int start,
			int before, int count) {
		// Reads ed_context rather than s; example: 25 characters show "25/2000", and clearing the
		// field blanks the counter.
		String string = fragment.ed_context.getText().toString();
		if (string.length() == 0) {
			fragment.tv_count.setText("");
		} else {
			fragment.tv_count.setText(string.length() + "/2000");
		}
	}
}
