/*
 * Opens AttachmentActivity with type 0 and the activity's current attachment list under
 * addDLBeans, using request code 201 so its result can be told apart.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

final class AttachmentOpenClickListener implements View.OnClickListener {
	final AddProjectStateActivity activity;

	AttachmentOpenClickListener(AddProjectStateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, AttachmentActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("addDLBeans", this.activity.attachments);
		this.activity.startActivityForResult(intent, 201);
	}
}
