/*
 * Bound to SendVoteActivity. It toggles the add and confirm buttons on empty versus non-empty text
 * and commits the earlier text as a number once a separator is typed after it.
 */
package com.garsalia.ytx.v2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 输入框监听类
 * 
 */
final class NumberTextWatcher implements TextWatcher {
	final SendVoteActivity activity;
	//上次的字符串
	String lastText;
	
	NumberTextWatcher(SendVoteActivity activity) {
		this.activity=activity;
		lastText = "";
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	//在文本变化前的回调
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Captured before every edit; onTextChanged compares the new text against it.
		lastText = s.toString();
	}

	//文本变化完成时的回调
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s.toString())) {
			// 当输入内容后,显示保存按钮
			activity.showView(activity.btn_affirm_contact);
			activity.hideView(activity.btn_add_contact);
			
		} else {
			activity.showView(activity.btn_add_contact);
			activity.hideView(activity.btn_affirm_contact);
		}
		
		// Example: "139" becomes "139 " after a space. With spaces, newlines, ".", "," and "，"
		// removed it is "139" again, so addNumber("139") runs. Deleting a character never matches,
		// because the stripped text is then shorter than lastText.
		if (!lastText.equals(s.toString())) {
			// 输入的内容里面有逗号或者空格
			if (s.toString().replace(" ", "").toString().replace("\n", "")
					.toString().replace(",", "").toString().replace(".", "")
					.toString().replace("，", "").equals(lastText)) {
				// 添加到联系人列表
				activity.addNumber(lastText);
			}
		}

	}

}
