package com.garsalia.ytx.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.garsalia.ytx.prefs.UserPrefs;

/**
 * Draft saving is limited to dealType 0. The counter trims text before counting, so surrounding
 * spaces are not counted.
 */
final class AddRecordTextWatcher implements TextWatcher{
	final AddRecordActivity activity;

	AddRecordTextWatcher(AddRecordActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		if (0 == activity.dealType)
			UserPrefs.putUserString("AddRecordActivity_content",
					activity.ed_context.getText().toString().trim());
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int changed) {
		int count = activity.ed_context.getText().toString().trim().length();
		// For example, "  abc " shows "3/500".
		activity.tv_count.setText(count + "/500");
	}
}
