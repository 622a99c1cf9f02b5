/*
 * Treats the right end of the mark field as a button. Lifting a finger there opens the mark choice
 * list, and every other touch is passed on to the field.
 */
package com.garsalia.ytx.listener;

import android.view.MotionEvent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

final class AddCustomerMarkTouchListener implements View.OnTouchListener {

	final AddCustomerActivity activity;

	AddCustomerMarkTouchListener(AddCustomerActivity _act) {
		activity = _act;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// only a tap on the rightmost 100px of the field opens the choices
			if (event.getX() > activity.edt_mark.getWidth() - 100
					&& event.getX() < activity.edt_mark.getWidth()) {
				// The dialog is stored in genderDialogBuilder, the same field the gender list
				// uses.
				activity.genderDialogBuilder = ToastUtil.createListDialog(activity,
						activity.getString(R.string.string_mark_),
						activity.markOptions, new ChoiceDialogClickListener(
								activity, 5));
				activity.genderDialogBuilder.show();
				// Returning true keeps this tap from reaching the edit text.
				return true;
			}
		}
		return false;
	}
}
