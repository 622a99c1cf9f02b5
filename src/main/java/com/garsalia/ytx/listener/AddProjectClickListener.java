/*
 * Starts the add-state screen for the project shown by the owning activity, handing it the
 * activity's workBean as "projectBean"; the result returns to that activity's onActivityResult
 * under request code 100.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

/**
 * 项目对话：点击添加项目动态
 */
final class AddProjectClickListener implements View.OnClickListener {

	final ProjectManagerStateActivity activity;

	AddProjectClickListener(ProjectManagerStateActivity projectManagerStateActivity) {
		activity = projectManagerStateActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent addIntent = new Intent(activity, AddProjectStateActivity.class);
		addIntent.putExtra("projectBean", activity.workBean);
		activity.startActivityForResult(addIntent, 100);
}
}
