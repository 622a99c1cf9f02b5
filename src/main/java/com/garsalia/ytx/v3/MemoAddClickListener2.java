/*
 * Opens the memo editor for the contact on this screen, passing it as the "contact" extra. Right
 * after starting it, the app's custom enter and exit animations are applied.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.R;

final class MemoAddClickListener2 implements View.OnClickListener {
	
	final ContactRemarkActivity activity;
	
	MemoAddClickListener2(ContactRemarkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MemoAddActivity.class);
		intent.putExtra("contact", activity.contact);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}

}
