/*
 * Adds the text in the vote activity's number field as a contact number when that field loses
 * focus. Focus changes on other views, gaining focus and empty text are all ignored, and the field
 * is not cleared here.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;
import android.view.View;

/**
 * 电话号码焦点监听类
 * 
 */
final class NumberFocusListener implements View.OnFocusChangeListener {

	final SendVoteActivity activity;

	NumberFocusListener(SendVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 失去焦点时
		if (v == activity.edtNumber) {
			if (!hasFocus) {
				String number = activity.edtNumber.getText().toString();
				if (!TextUtils.isEmpty(number)) {
					// 添加到联系人列表
					activity.addNumber(number);
				}
			}
		}

	}

}
