/*
 * Opens AddContactActivity with dealType 11 and the shown contact, then closes the contact details
 * screen.
 */
package com.garsalia.ytx.v4;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.AddContactActivity;
import com.garsalia.messaging.R;

final class EditContactClickListener implements View.OnClickListener {

	final ContactsDetailsActivity activity;

	EditContactClickListener(ContactsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {

		Intent intent = new Intent(activity, AddContactActivity.class);
		intent.putExtra("dealType", 11);
		intent.putExtra("contact", activity.contact);
		activity.startActivity(intent);
		// overridePendingTransition must come right after startActivity so the custom enter and
		// exit animations apply to this switch.
		activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
		activity.finish();
	}
}
