package com.garsalia.ytx.v5.adapter;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.listener.AttachmentActivity;

/** Opens the list of a work's attached files, by the work's id. */
final class FileClickListener implements View.OnClickListener {
	final WorkItemAdapter adapter;
	private final int workId;

	FileClickListener(WorkItemAdapter adapter, int workId) {
		this.adapter = adapter;
		this.workId = workId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, AttachmentActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("receiveDLBeans", workId);
		adapter.context.startActivity(intent);
	}
}
