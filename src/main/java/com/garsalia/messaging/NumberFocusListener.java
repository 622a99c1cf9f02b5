package com.garsalia.messaging;

import android.text.TextUtils;
import android.view.View;

/**
 * Validates the typed number only when edtNumber loses focus and is not empty.
 */
final class NumberFocusListener implements View.OnFocusChangeListener {
	final SendMessageActivity activity;

	NumberFocusListener(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (view == this.activity.edtNumber && !hasFocus) {
			String str = this.activity.edtNumber.getText()
					.toString();
			if (!TextUtils.isEmpty(str)) {
				this.activity.checkNumberInput(str);
			}
		}
	}
}
