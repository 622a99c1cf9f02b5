/*
 * Carries out the action picked in PhoneActionClickListener's dialog after normalizing and
 * validating the number. Index 0 dials. Index 1 starts InitMeetingActivity and index 2 starts
 * SendMessageActivity, each with a one-element selList built from owner.selection. Any other index
 * does nothing.
 */
package com.garsalia.ytx.v4;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.InitMeetingActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.SendMessageActivity;
import com.garsalia.ytx.bean.Announcement;

import java.util.ArrayList;

final class PhoneActionDialogListener implements DialogInterface.OnClickListener {

	final PhoneActionClickListener owner;

	PhoneActionDialogListener(PhoneActionClickListener phoneActionClickListener) {
		owner = phoneActionClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
		ArrayList<Announcement> selList = new ArrayList<Announcement>();

		// The replacements write back into owner.phone, so later picks see the changed number; for
		// example 010-12a3 becomes 010#12#3.
		owner.phone = owner.phone.replace("-", "#");
		owner.phone = owner.phone.replace("a", "#");
		PhoneNumberValidator phoneNumberValidator = new PhoneNumberValidator(owner.phone);
		// An invalid number stops here with a toast, whichever action was picked.
		if (!phoneNumberValidator.isValid()) {
			ToastUtil.showToast(owner.activity.getApplicationContext(), R.string.numberformat_error);
		} else {
			Intent i = new Intent();
			switch (which) {
			case 0:// 拨号
				PhoneCallHelper.call(owner.activity, owner.activity.contact.getName(), owner.phone);
				break;
			case 1:// 发起会议
				// The same Announcement object is refilled each time with the contact name, the
				// number and the row label before it goes into the new list.
				owner.sendType = 14;
				owner.selection.setName(owner.activity.contact.getName());
				owner.selection.setDescription(owner.phone);
				owner.selection.setTitle(owner.name);
				selList.add(owner.selection);
				i.putExtra("selList", selList);
				i.setClass(owner.activity, InitMeetingActivity.class);
				i.putExtra("sendType", owner.sendType);
				owner.activity.startActivity(i);
				break;
			case 2:// 发送短信
				// Only numbers the validator accepts as mobile reach the SMS screen; the rest get
				// a toast instead.
				if (phoneNumberValidator.isMobile()) {
					owner.sendType = 12;
					owner.selection.setName(owner.activity.contact.getName());
					owner.selection.setDescription(owner.phone);
					owner.selection.setTitle(owner.name);
					selList.add(owner.selection);
					i.putExtra("selList", selList);
					i.setClass(owner.activity, SendMessageActivity.class);
					i.putExtra("sendType", owner.sendType);
					owner.activity.startActivity(i);
				} else {
					ToastUtil.showToast(owner.activity.getApplicationContext(),
						"\u5bf9\u4e0d\u8d77,\u4e0d\u80fd\u5411\u975e\u624b\u673a\u53f7\u7801\u53d1\u9001\u77ed\u4fe1!");
				}
				break;
			}
		}
	}
}
