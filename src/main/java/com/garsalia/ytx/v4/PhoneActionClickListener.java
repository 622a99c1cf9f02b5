/*
 * Shows the action dialog for a phone row on the contact details screen, titled with the sanitized
 * number and listing the phone_actions array. Picks go to PhoneActionDialogListener. The fields
 * dialog, phone, name, sendType and the single reused selection object are state shared with that
 * listener.
 */
package com.garsalia.ytx.v4;

import android.app.AlertDialog;
import android.view.View;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Announcement;

final class PhoneActionClickListener implements View.OnClickListener {

	AlertDialog dialog;
	private String[] actions;
	String phone;
	String name;
	int sendType;
	Announcement selection;

	final ContactsDetailsActivity activity;

	public PhoneActionClickListener(ContactsDetailsActivity activity, String phone, String name) {
		this.activity = activity;
		selection = new Announcement();
		this.phone = phone;
		this.name = name;
		actions = activity.getResources().getStringArray(R.array.phone_actions);
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
		builder.setTitle(PhoneCallHelper.sanitizeNumber(phone));
		builder.setItems(actions, new PhoneActionDialogListener(this));
		dialog = builder.show();
	}
}
