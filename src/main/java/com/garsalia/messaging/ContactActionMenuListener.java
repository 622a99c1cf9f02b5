/*
 * Handles the four buttons of the action menu that ContactItemClickListener opens for a contact
 * number: call, SMS, voice and vote. Each click first closes the activity's memoPopup and checks
 * the number. It then either dials the number or packs the contact into a one-entry list and
 * starts the matching send screen with a sendType code.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.v2.SendVoiceActivity;
import com.garsalia.ytx.v2.SendVoteActivity;

import java.util.ArrayList;

public final class ContactActionMenuListener implements android.view.View.OnClickListener
{

    int sendType;
    private String contactId;
    com.garsalia.ytx.bean.Announcement selectedContact;
    private ArrayList<com.garsalia.ytx.bean.Announcement> selectedList;
    private String phone;
    private String label;
    final ContactsDetailsActivity activity;

    /**
     * Arguments arrive as phone, label, then the value kept as contactId; ContactItemClickListener
     * passes the contact's name in that last place.
     */
    public ContactActionMenuListener(ContactsDetailsActivity contactsdetailsactivity, String s, String s1, String s2)
    {
        activity = contactsdetailsactivity;
        selectedList = new ArrayList<>();
        selectedContact = new com.garsalia.ytx.bean.Announcement();
        phone = s;
        contactId = s2;
        label = s1;
    }

    public final void onClick(View view)
    {
        if(activity.memoPopup != null)
            activity.memoPopup.dismiss();
        PhoneNumberValidator phonenumbervalidator = new PhoneNumberValidator(phone);
        // The check runs before the switch, so an invalid number blocks every button, including
        // the plain call.
        if(!phonenumbervalidator.isValid())
        {
            ToastUtil.showToast(activity.getApplicationContext(), R.string.numberformat_error);
            return;
        }
        Intent intent = new Intent();
        switch(view.getId())
        {
        default:
            break;

        case R.id.imv_phone: 
            PhoneCallHelper.call(activity, null, phone);
            break;

        case R.id.imv_sms: 
            // SMS goes ahead only when the validator reports a mobile number; any other valid
            // number gets a toast and no screen is opened.
            if(phonenumbervalidator.isMobile())
            {
                // Code 12 marks an SMS send, while the voice and vote branches both use 13. The
                // contact fields act as carriers: name holds contactId, description the phone and
                // title the label.
                sendType = 12;
                selectedContact.setName(contactId);
                selectedContact.setDescription(phone);
                selectedContact.setTitle(label);
                selectedList.add(selectedContact);
                intent.putExtra("selList", selectedList);
                intent.setClass(activity, SendMessageActivity.class);
                intent.putExtra("sendType", sendType);
                activity.startActivity(intent);
            } else
            {
                ToastUtil.showToast(activity.getApplicationContext(), "\u5BF9\u4E0D\u8D77,\u4E0D\u80FD\u5411\u5EA7\u673A\u53D1\u9001\u77ED\u4FE1!");
            }
            break;

        case R.id.imv_voice: 
            sendType = 13;
            selectedContact.setName(contactId);
            selectedContact.setDescription(phone);
            selectedContact.setTitle(label);
            selectedList.add(selectedContact);
            intent.putExtra("selList", selectedList);
            intent.setClass(activity, SendVoiceActivity.class);
            intent.putExtra("sendType", sendType);
            activity.startActivity(intent);
            break;

        // Vote builds the same extras as voice, with the same sendType 13, and differs only in the
        // target activity.
        case R.id.imv_vote: 
            sendType = 13;
            selectedContact.setName(contactId);
            selectedContact.setDescription(phone);
            selectedContact.setTitle(label);
            selectedList.add(selectedContact);
            intent.putExtra("selList", selectedList);
            intent.setClass(activity, SendVoteActivity.class);
            intent.putExtra("sendType", sendType);
            activity.startActivity(intent);
            break;
        }
    }

}
