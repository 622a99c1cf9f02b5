/*
 * Opens MemoAddActivity for the displayed contact, passing dealType 11 and the contact object as
 * extras.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.v3.MemoAddActivity;

final class MemoAddClickListener implements android.view.View.OnClickListener {
	final ContactsDetailsActivity activity;

	MemoAddClickListener(ContactsDetailsActivity contactsdetailsactivity) {
		activity = contactsdetailsactivity;
	}

	public final void onClick(View view) {
		 Intent intent = new Intent(activity, MemoAddActivity.class);
		 intent.putExtra("dealType", 11);
		 intent.putExtra("contact", activity.contact);
		 activity.startActivity(intent);
		 // This is called right after startActivity, so the custom enter and exit animations
		 // replace the default transition for this launch.
		 activity.overridePendingTransition(R.anim.activity_in_animation,
		 R.anim.activity_out_animation);
	}
}
