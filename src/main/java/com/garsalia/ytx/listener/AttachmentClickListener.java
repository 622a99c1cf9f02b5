/*
 * Opens the attachment screen from the project dialogue with type 1 and the int given at
 * construction under "receiveDLBeans", without waiting for a result.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

/**
 * 项目对话-点击附件
 */
final class AttachmentClickListener implements View.OnClickListener {

	final ProjectManagerStateActivity activity;
	private int receiveBeans;

	public AttachmentClickListener(ProjectManagerStateActivity projectManagerStateActivity, 
			int receiveBeans) {
		activity = projectManagerStateActivity;
		this.receiveBeans = receiveBeans;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, AttachmentActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("receiveDLBeans", receiveBeans);
		activity.startActivity(intent);
	}
}
