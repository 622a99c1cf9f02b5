package com.garsalia.messaging;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Swaps the add and confirm buttons according to whether the field is empty. It also detects when
 * a separator was just typed.
 */
final class ContactTextWatcher implements TextWatcher {
	final SendMessageActivity activity;
	String lastText;

	ContactTextWatcher(SendMessageActivity activity) {
		this.activity = activity;
		this.lastText = "";
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Captures the text before the edit so onTextChanged can compare against it.
		this.lastText = s.toString();
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String str1 = s.toString();
		if (!TextUtils.isEmpty(str1)) {
			this.activity.showView(this.activity.btn_affirm_contact);
			this.activity.hideView(this.activity.btn_add_contact);
		} else {
			this.activity.showView(this.activity.btn_add_contact);
			this.activity.hideView(this.activity.btn_affirm_contact);
		}
		if (!this.lastText.equals(str1)) {
			// Strips spaces, newlines, commas, periods and full-width commas. If what remains
			// equals the previous text, only separators were added: "138" becomes "138," and
			// triggers a check of "138".
			String str2 = str1.replace(" ", "").toString()
					.replace("\n", "").toString().replace(",", "").toString()
					.replace(".", "").toString().replace("，", "");
			if (str2.equals(this.lastText)) {
				this.activity.checkNumberInput(this.lastText);
			}
		}
	}
}
