/*
 * Watches the fax-number field and shows the confirm button while there is text, or the add button
 * when it is empty. When the user types a separator (space, newline, comma, period or full-width
 * comma) after a number, it validates the number and adds it to the contact adapter.
 */
package com.garsalia.ytx.v3;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Announcement;

final class ContactNumberWatcher implements TextWatcher {

	/**
	 * Text before the latest change, saved by beforeTextChanged so onTextChanged can compare
	 * against it.
	 */
	String s;

	final SendFaxActivity activity;

	ContactNumberWatcher(SendFaxActivity activity) {
		this.activity = activity;
		this.s = "";
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		this.s = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newString = s.toString();
		if (!TextUtils.isEmpty(newString)) { // 当前输入框有输入传真号
			activity.showView(activity.btn_affirm_contact);
			activity.hideView(activity.btn_add_contact);
		} else {
			activity.showView(activity.btn_add_contact);
			activity.hideView(activity.btn_affirm_contact);
		}
		if (!this.s.equals(s.toString())) {// 用户输入的字符串不同于记录中的
			newString = s.toString().replace(" ", "").toString().replace("\n", "").toString().replace(",", "").toString().replace(".", "").toString().replace("，", "");
			// Stripping separators gives back the old text only when the change inserted nothing
			// but separators. For example, "12345" becoming "12345," strips back to "12345".
			if (newString.equals(this.s)) {// 输入的是分隔符，确认当前号码
				if (new PhoneNumberValidator(this.s).isValid()) {
					activity.edtNumber.setText("");
					Announcement contactItem = new Announcement();
					contactItem.setTitle("(传真号)");
					contactItem.setDescription(newString);
					contactItem.setName(newString);
					contactItem.resetCount();
					activity.contactAdapter.addContact(contactItem);
				} else {
					// For an invalid number, the typed separator is dropped by restoring the
					// previous text.
					activity.edtNumber.setText(this.s);
					if (!TextUtils.isEmpty(this.s)&& this.s.length() > 0) {
						activity.edtNumber.setSelection(this.s.length() - 1);
					}
					ToastUtil.show("请输出正确的传真号!");
				}
			}
		}
	}
}
