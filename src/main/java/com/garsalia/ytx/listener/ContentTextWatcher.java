/*
 * Keeps the sign-in note editor in step with two things. After each change the full text is saved
 * under the "SignInActivity_content" user preference, and during a change a counter shows the
 * length against a 2000-character limit.
 */
package com.garsalia.ytx.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.garsalia.ytx.prefs.UserPrefs;

final class ContentTextWatcher implements TextWatcher {

	final SignInActivity activity;

	ContentTextWatcher(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
		UserPrefs.putUserString("SignInActivity_content", activity.ed_context.getText().toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		String s2 = activity.ed_context.getText().toString();
		// An empty field clears the counter instead of showing "0/2000"; for example, 15
		// characters show "15/2000".
		if (s2.length() == 0) {
			activity.tv_count.setText("");
		} else {
			activity.tv_count.setText(s2.length() + "/2000");
		}
	}
}
