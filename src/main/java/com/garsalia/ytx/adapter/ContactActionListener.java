/*
 * Handles taps on the action icons of an address-book row for the contact last passed to
 * setContact. Each click first picks one of the contact's stored numbers from the code returned by
 * getPageSize. It then acts on the tapped view's id: dial the number, compose an SMS, open the
 * vote or voice sending screen with a one-contact list, or open the contact details screen. Vote
 * and voice first require PhoneNumberValidator to accept the number; otherwise a format-error
 * toast is shown and nothing starts.
 */
package com.garsalia.ytx.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.ContactsDetailsActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.v2.SendVoiceActivity;
import com.garsalia.ytx.v2.SendVoteActivity;

import java.util.ArrayList;

public final class ContactActionListener implements View.OnClickListener {

	final AddressBookAdapter host;
	String phoneNumber;
	Contact contact;

	public ContactActionListener(AddressBookAdapter host) {
		super();
		this.host = host;
		// contact starts null, so setContact must run before the first click, because onClick
		// reads it without a check.
		contact = null;
	}

	public final void setContact(Contact contact) {
		this.contact = contact;
	}

	@Override
	public final void onClick(View v) {
		// pick the number type selected for this contact
		switch(contact.getPageSize()) {
			// Codes 10 to 15 each select one stored number; for example 12 picks getHomeMobile,
			// and any other code falls back to the mobile number.
			case 10:
				this.phoneNumber = contact.getMobile();
				break;
			case 11:
				this.phoneNumber = contact.getBackupPhone1();
				break;
			case 12:
				this.phoneNumber = contact.getHomeMobile();
				break;
			case 13:
				this.phoneNumber = contact.getOfficePhoneKey();
				break;
			case 14:
				this.phoneNumber = contact.getBackupPhone2Key();
				break;
			case 15:
				this.phoneNumber = contact.getHomePhoneKey();
				break;
			default:
				this.phoneNumber = contact.getMobile();
				break;
		}
		// intent stays null on the dial path, so the final null check skips startActivity there.
		Intent intent = null;
		ArrayList<Contact> sendContacts = new ArrayList<Contact>();
		sendContacts.add(contact);
		PhoneNumberValidator validator = new PhoneNumberValidator(phoneNumber);
		switch(v.getId()) {
			// Dial and SMS use the chosen number without running the validator.
			case R.id.imv_phone:
				PhoneCallHelper.call(host.context, null, phoneNumber);
				break;
			case R.id.imv_sms:
				intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("smsto:" + phoneNumber));
				break;
			case R.id.imv_vote:
				if(!validator.isValid()) {
						ToastUtil.show(host.context, R.string.numberformat_error);
					return;
				}
				intent = new Intent(host.context, SendVoteActivity.class);
				intent.putExtra("sendContacts", sendContacts);
				break;
			case R.id.imv_voice:
				if(!validator.isValid()) {
						ToastUtil.show(host.context, R.string.numberformat_error);
					return;
				}
				intent = new Intent(host.context, SendVoiceActivity.class);
				intent.putExtra("sendContacts", sendContacts);
				break;
			case R.id.imv_detail:
				intent = new Intent(host.context, ContactsDetailsActivity.class);
				intent.putExtra("contact", contact);
				host.context.startActivity(intent);
				return;
			default:
				return;
		}
		if (intent != null) {
			host.context.startActivity(intent);
		}
	}
}
