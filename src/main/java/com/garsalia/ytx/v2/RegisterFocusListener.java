/*
 * Runs when registration input fields gain or lose focus. When any of them loses focus and the
 * user-id text matches DateUtils.matchesPattern, that text is copied into the phone field. The
 * field's right-side clear icon is shown only while it has focus and holds text.
 */
package com.garsalia.ytx.v2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.messaging.R;

final class RegisterFocusListener implements View.OnFocusChangeListener {
	
	// 输入框右端图标
	private final Drawable clearIcon;
	
	final RegisterActivity_v2 activity;

	RegisterFocusListener(RegisterActivity_v2 activity) {
		this.activity = activity;
		// 取得输入框右端图标
		clearIcon = activity.getResources().getDrawable(R.drawable.btn_right_clear_selector);
	}

	// 失去焦点时,如果用户输入的是手机号,则自动为手机号码赋值
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			String name = activity.edt_userId.getText().toString();
			if (!TextUtils.isEmpty(name)) {
				if (DateUtils.matchesPattern(name)) {
					activity.edt_phone.setText(name);
				}
			}
		}
        // 取得焦点的输入框
        TextView editText = (TextView)v;
        // 取得输入框内容
        CharSequence text = editText.getText();
        // 取得输入框右端图标
        Drawable[] dRight = editText.getCompoundDrawables();
        // v is cast to TextView, so only text fields can use this listener. Index 2 of the
        // compound drawables is the right side; entries 0, 1 and 3 (left, top, bottom) are passed
        // back unchanged.
        if (!hasFocus) {
			// 失去焦点时不显示输入框右端图标
			editText.setCompoundDrawablesWithIntrinsicBounds(dRight[0], dRight[1],
					null, dRight[3]);
		} else {
			if (TextUtils.isEmpty(text)) {
				// 有焦点,但是未输入任何内容,则不显示输入框右端图标
				editText.setCompoundDrawablesWithIntrinsicBounds(dRight[0], dRight[1],
						null, dRight[3]);
			} else {
				// 有焦点,并且输入的内容显示输入框右端图标
				editText.setCompoundDrawablesWithIntrinsicBounds(dRight[0], dRight[1],
						clearIcon, dRight[3]);
			}					
		}
	}
}
