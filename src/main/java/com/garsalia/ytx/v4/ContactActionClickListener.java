/*
 * Reacts to the send-message/remark button on the contact details screen by branching on the
 * activity's bookType. 101 opens MsgListActivity with conversationType 1 for this contact and
 * closes the details screen. 102 opens ContactRemarkActivity with the contact. Any other bookType
 * does nothing.
 */
package com.garsalia.ytx.v4;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.v3.ContactRemarkActivity;

/**
 * 联系人详情界面-发消息/备注事件监听
 * 
 */
final class ContactActionClickListener implements View.OnClickListener {

	final ContactsDetailsActivity activity;

	ContactActionClickListener(ContactsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (activity.bookType == 101) {
			Intent intent1 = new Intent(activity, MsgListActivity.class);
			intent1.putExtra("conversationType", 1);
			intent1.putExtra("userId", activity.contact.getUserId());
			intent1.putExtra("userName", activity.contact.getName());
			// If a MsgListActivity is already in the task, CLEAR_TOP closes the activities above
			// it instead of stacking a second one, and finish() then drops the details screen as
			// well.
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent1);
			activity.finish();
		} else if (activity.bookType == 102) {
			Intent intent2 = new Intent(activity, ContactRemarkActivity.class);
			intent2.putExtra("id", activity.contact.getId());
			intent2.putExtra("contacts", activity.contact);
			activity.startActivity(intent2);
		}
	}
}
