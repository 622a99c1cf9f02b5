package com.garsalia.ytx.v5.adapter;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.Invitation;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.ProjectManagerStateActivity;

/** Opens the project that a project-news row belongs to (its chance id, kept as the score). */
final class ProjectClickListener implements View.OnClickListener {
	final WorkItemAdapter adapter;
	private final OrderInfo item;

	ProjectClickListener(WorkItemAdapter adapter, OrderInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Invitation project = new Invitation();
		project.setId(item.getScore());
		Intent intent = new Intent(adapter.context, ProjectManagerStateActivity.class);
		intent.putExtra("workbean", project);
		adapter.context.startActivity(intent);
	}
}
