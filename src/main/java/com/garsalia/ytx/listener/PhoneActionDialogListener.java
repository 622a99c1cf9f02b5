/*
 * Carries out the chosen phone action. It closes the parent's dialog, then validates the parent's
 * title as a phone number; if that fails, it shows a toast and no action runs. Item 0 dials
 * through PhoneCallHelper. Item 1 opens the meeting screen. Item 2 opens the SMS screen, but only
 * for mobile numbers. Items 1 and 2 pass a one-element list and sendType.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.InitMeetingActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.SendMessageActivity;
import com.garsalia.ytx.bean.Announcement;

final class PhoneActionDialogListener implements DialogInterface.OnClickListener {

    final PhoneActionClickListener parent;

    PhoneActionDialogListener(PhoneActionClickListener phoneactionclicklistener) {
        super();
        parent = phoneactionclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int which) {
        // The isShowing check avoids dismissing a dialog that has already closed.
        if (parent.dialog != null && parent.dialog.isShowing()) {
            parent.dialog.dismiss();
        }

        // Validation runs before the switch, so it guards all three actions, including the plain
        // call.
        PhoneNumberValidator phoneNumberValidator = new PhoneNumberValidator(
                parent.title);

        if (!phoneNumberValidator.isValid()) {
            ToastUtil.showToast(parent.activity
                    .getApplicationContext(), R.string.numberformat_error);
            return;
        }

        Intent intent = new Intent();
        switch (which) {
            case 0:
                // Passes the contact's name, the title as the number to dial, and a two-int array
                // holding the contact id and 0.
                PhoneCallHelper.call(parent.activity,
                        parent.activity.contact.getName(),
                        parent.title, new int[]{parent.activity.contact
                                .getId(), 0});
                break;
            case 1:
                parent.sendType = 14;
                // The same currentBean instance is reused on each selection; the list is emptied
                // before it is added, so it holds this number once.
                Announcement currentBean = parent.currentBean;
                currentBean.setName(parent.activity.contact
                        .getName());
                parent.currentBean
                        .setDescription(parent.title);
                parent.currentBean.setTitle(parent.number);
                parent.selectedList.clear();
                parent.selectedList.add(parent.currentBean);
                intent.putExtra("selList", parent.selectedList);
                intent.setClass(parent.activity,
                        InitMeetingActivity.class);
                intent.putExtra("sendType", parent.sendType);
                parent.activity.startActivity(intent);
                break;

            case 2:

                // A number that passes isValid but is not mobile gets a toast here. In that case
                // sendType and the shared bean are left as the last choice set them.
                if (phoneNumberValidator.isMobile()) {
                    parent.sendType = 12;

                    // Fills the bean exactly as the meeting case does; only sendType and the
                    // target screen differ. Any item index above 2 does nothing after validation.
                    parent.currentBean.setName(parent.activity.contact
                            .getName());
                    parent.currentBean
                            .setDescription(parent.title);
                    parent.currentBean.setTitle(parent.number);
                    parent.selectedList.clear();
                    parent.selectedList.add(parent.currentBean);

                    intent.putExtra("selList", parent.selectedList);

                    intent.setClass(parent.activity,
                            SendMessageActivity.class);
                    intent.putExtra("sendType", parent.sendType);
                    parent.activity.startActivity(intent);

                } else {
                    ToastUtil.showToast(
                            parent.activity.getApplicationContext(),
                            "对不起,不能向非手机号码发送短信!");
                }
                break;

        }
    }


}
