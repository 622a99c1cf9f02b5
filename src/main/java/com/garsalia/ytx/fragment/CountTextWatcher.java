/*
 * Keeps the memo's character counter label current as the text changes.
 */
package com.garsalia.ytx.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class CountTextWatcher implements TextWatcher {
	final MemoTextModeFragment fragment;

	CountTextWatcher(MemoTextModeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The count comes from the trimmed field text, not from s, so spaces at either end do not
		// count: "  ab " gives "2/500", and text that is only whitespace gives an empty label.
		int length = fragment.contentEdit.getText().toString().trim().length();
		if (length == 0) {
			fragment.countView.setText("");
		} else {
			fragment.countView.setText("" + length + "/500");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
