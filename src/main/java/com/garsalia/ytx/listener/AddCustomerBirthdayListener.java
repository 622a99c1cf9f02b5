/*
 * Confirm handler for the birthday picker. It reads the picked date, closes the picker and shows
 * the date as yyyy-MM-dd in black in the birthday field.
 */
package com.garsalia.ytx.listener;

import android.graphics.Color;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AddCustomerBirthdayListener implements View.OnClickListener {
	final AddCustomerClickListener parent;

	AddCustomerBirthdayListener(AddCustomerClickListener _parent) {
		parent = _parent;
	}

	@Override
	public final void onClick(final View v) {
		parent.activity.companyPicker.clearPickerFocus();
		Date date = parent.activity.companyPicker.getDate();
		parent.activity.companyPicker.dismissDialog();
		// For example, a picked date of 5 March 1985 is shown as 1985-03-05, the form the click
		// listener reads back when reopening the picker.
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
		parent.activity.tv_birthday.setTextColor(Color.BLACK);
		parent.activity.tv_birthday.setText(formate.format(date));
	}
}
