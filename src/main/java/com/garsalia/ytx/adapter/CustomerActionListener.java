/*
 * Acts on one contact's row buttons: call, message, voice send or details, each decided by the
 * clicked view's id. CustomerListAdapter builds one per bind and passes the contact with
 * setCustomer before any click.
 */
package com.garsalia.ytx.adapter;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.messaging.ContactsDetailsActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.SendMessageActivity;
import com.garsalia.ytx.bean.Contact;

import java.util.ArrayList;

/**
 * 联系人列表的各种操作监听器
 *
 */
public final class CustomerActionListener implements View.OnClickListener {
	final CustomerListAdapter owner;

	public CustomerActionListener(CustomerListAdapter owner) {
		this.owner = owner;
		customer = null;
	}

	public void setCustomer(Contact newCustomer) {
		this.customer = newCustomer;
	}

	Contact customer;

	@Override
	public void onClick(View view) {
		Intent intent = null;

		ArrayList<Contact> sendContacts = new ArrayList<Contact>();
		sendContacts.add(customer);
		// customer must be set before onClick, since its mobile is read here for every button.
		PhoneNumberValidator phoneNumberValidator = new PhoneNumberValidator(customer.getMobile());

		Intent sendIntent = new Intent(owner.context, SendMessageActivity.class);

		String phoneNumber;
		switch(view.getId()) {
		case R.id.imv_phone:
			phoneNumber = customer.getMobile();
			// The call goes straight to PhoneCallHelper without checking the number.
			PhoneCallHelper.call(owner.context, null, phoneNumber);
			break;
		case R.id.imv_sms:
			// A number failing isMobile shows a toast and returns, so nothing starts; the voice
			// branch does the same with isPhone.
			if(!phoneNumberValidator.isMobile()) {
				ToastUtil.show(owner.context, R.string.smsnumberformat_error);
				return;
			}
			// SendMessageActivity receives sendType 12 here and 13 for voice, with the one-element
			// contact list.
			sendIntent.putExtra("sendType", 12);
			sendIntent.putExtra("sendContacts", sendContacts);
			intent = sendIntent;
			break;
		case R.id.imv_voice:
			if (!phoneNumberValidator.isPhone()) {
				ToastUtil.show(
						owner.context,
						R.string.numberformat_error);
				return;
			}
			sendIntent.putExtra("sendType", 13);
			sendIntent.putExtra("sendContacts", sendContacts);
			intent = sendIntent;
			break;
		case R.id.imv_detail:
			Intent detailIntent = new Intent(owner.context, ContactsDetailsActivity.class);
			detailIntent.putExtra("contact", customer);
			owner.context.startActivity(detailIntent);
			break;
		}
		if (intent != null) {
			owner.context.startActivity(intent);
		}
	}
}
