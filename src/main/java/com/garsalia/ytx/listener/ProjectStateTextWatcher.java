/*
 * Keeps the project state editor's draft and counter in step with its text. After each change the
 * full, untrimmed text is saved under the draft key. The counter reads length/2000, or is blank
 * when the field is empty.
 */
package com.garsalia.ytx.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.garsalia.ytx.prefs.UserPrefs;

final class ProjectStateTextWatcher implements TextWatcher {
	final AddProjectStateActivity activity;

	ProjectStateTextWatcher(AddProjectStateActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		UserPrefs.putUserString("AddProjectStateActivity_content",
				activity.ed_context.getText().toString());
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	/**
	 * Counts the untrimmed length, unlike the record counter, so three spaces show 3/2000.
	 */
	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		String str = activity.ed_context.getText().toString();
		if (str.length() == 0)
			activity.tv_count.setText("");
		else
			activity.tv_count.setText(str.length() + "/2000");
	}
}
