/*
 * Runs the action picked in PhoneActionClickListener's dialog for its stored number. Position 0
 * calls through PhoneCallHelper, 1 opens InitMeetingActivity and 2 opens SendMessageActivity. The
 * meeting and message screens receive a one-item list that describes the clue and the number. The
 * dialog closes first, and the number must pass PhoneNumberValidator before any action runs. All
 * state lives in the parent listener, whose fields this class reads and writes.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.InitMeetingActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.SendMessageActivity;

final class PhoneActionDialogListener implements DialogInterface.OnClickListener {

    final PhoneActionClickListener parent;

    PhoneActionDialogListener(PhoneActionClickListener phoneActionClickListener) {
        this.parent = phoneActionClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        // The null check covers a pick that arrives before the parent has stored the shown dialog.
        if (parent.dialog != null && parent.dialog.isShowing()) {
            parent.dialog.dismiss();
        }
        PhoneNumberValidator phoneNumberValidator = new PhoneNumberValidator(parent.phoneNumber);
        // An invalid number stops all three actions with a toast; the dialog is already closed by
        // then.
        if (!phoneNumberValidator.isValid()) {
            ToastUtil.showToast(parent.fragment.getActivity(), R.string.numberformat_error);
            return;
        }
        // One intent is prepared up front; only the meeting and message branches fill and use it.
        Intent intent = new Intent();
        // Positions follow the order of the phone_actions array, and any position other than 0 to
        // 2 does nothing.
        switch (position) {
            case 0:// 电话
                // The clue's contact name and its id (no customer id) go with the number to the call
                // helper, which sends the id as clueId.
                PhoneCallHelper.call(parent.fragment.getActivity(), parent.fragment.clue.getExtraV(), parent.phoneNumber,
                        new int[] {0, parent.fragment.clue.getId()});
                break;
            case 1:// 发起会议
                parent.sendType = 14;
                // The shared Announcement takes the clue's extra value as name, the number as
                // description and the contact name as title.
                parent.selectedItem.setName(parent.fragment.clue.getExtraV());
                parent.selectedItem.setDescription(parent.phoneNumber);
                parent.selectedItem.setTitle(parent.contactName);
                parent.selectedList.clear();
                parent.selectedList.add(parent.selectedItem);
                // The list holds this number only, however often the action is picked.
                intent.putExtra("selList", parent.selectedList);
                intent.setClass(parent.fragment.getActivity(), InitMeetingActivity.class);
                intent.putExtra("sendType", parent.sendType);
                parent.fragment.startActivity(intent);
                break;
            case 2:// 短信
                // Messages go only to numbers the validator accepts as mobile; any other valid
                // number gets a toast instead.
                if (phoneNumberValidator.isMobile()) {
                    parent.sendType = 12;
                    parent.selectedItem.setName(parent.fragment.clue.getExtraV());
                    parent.selectedItem.setDescription(parent.phoneNumber);
                    parent.selectedItem.setTitle(parent.contactName);
                    parent.selectedList.clear();
                    parent.selectedList.add(parent.selectedItem);
                    intent.putExtra("selList", parent.selectedList);
                    intent.setClass(parent.fragment.getActivity(), SendMessageActivity.class);
                    intent.putExtra("sendType", parent.sendType);
                    parent.fragment.startActivity(intent);
                } else {
                    ToastUtil.showToast(parent.fragment.getActivity(), "对不起,不能向非手机号码发送短信!");
                }
                break;
        }
    }
}
