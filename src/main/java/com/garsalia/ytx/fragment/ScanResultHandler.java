/*
 * Turns a business-card recognition result into an add-contact screen: message 999 carries the
 * response text, which is parsed into a Contact and opened in AddContactActivity in scan mode,
 * while message 111 shows a failure toast.
 */
package com.garsalia.ytx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.AddContactActivity;
import com.garsalia.ytx.bean.Contact;

final class ScanResultHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 999:// 名片识别结果
			Bundle bundle = msg.getData();
			// A missing bundle also reaches the failure branch, just as an unparsed result does.
			if (bundle != null) {
				String json = bundle.getString("responce");
				Contact parseContact = AddressBookMenuFragment.parseContact(json);
				if (parseContact != null) {
					Intent intent = new Intent(AddressBookMenuFragment.activity, AddContactActivity.class);
					intent.putExtra("contact", parseContact);
					intent.putExtra("dealType", 11);
					intent.putExtra("isScanMode", true);
					AddressBookMenuFragment.activity.startActivity(intent);
					// The progress dialog is closed on both the success path and the failure path.
					JYApplication.getInstance().dismissProgressDialog();
					break;
				}
			}
			// no contact parsed: falls through to the failure toast
		case 111:
			JYApplication.getInstance().dismissProgressDialog();
			ToastUtil.show(AddressBookMenuFragment.activity, "识别名片失败,请重试!");
			break;
		}
	}
}
