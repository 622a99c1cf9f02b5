/*
 * Opens the approval detail screen for a tapped record of the project dialogue list, skipping the
 * level-0 empty-state placeholder.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.messaging.R;

import java.io.Serializable;

/**
 * 项目对话--列表的点击事件
 */
final class ProjectManagerItemClickListener implements AdapterView.OnItemClickListener {

	final ProjectManagerStateActivity activity;

	ProjectManagerItemClickListener(ProjectManagerStateActivity projectManagerStateActivity) {
		activity = projectManagerStateActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// position counts the list's header views, so they are subtracted to index recordList;
		// with one header, position 1 is record 0.
		if (activity.recordList.get(position-
				activity.lv_record.getHeaderViewsCount()).getLevel() != 0) {
			Intent intent = new Intent(activity.getActivity(), ApproveDetailActivity.class);
			// The record goes as a Serializable extra, so OrderInfo must implement Serializable or
			// the cast throws.
			intent.putExtra("WorkBean", (Serializable)activity.recordList.get(position-
				activity.lv_record.getHeaderViewsCount()));
			activity.startActivity(intent);
			activity.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
		}
	}
}
