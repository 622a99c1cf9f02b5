/*
 * Opens the attachment screen from the sign-in activity. It passes type 0 and the activity's
 * current file list, and waits for the result under request code 201, which the activity's result
 * handling has to match.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

final class AttachmentClickListener2 implements View.OnClickListener {

	final SignInActivity activity;

	AttachmentClickListener2(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.getActivity(), AttachmentActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("addDLBeans", activity.fileBeans);
		activity.startActivityForResult(intent, 201);
	}
}
