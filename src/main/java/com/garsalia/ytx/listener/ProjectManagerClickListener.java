/*
 * Handles the two clickable header views of the project state screen: the project tab opens
 * ProjectInfoActivity with workBean as "projectManagerBean", and the customer line opens the
 * customer detail page for workBean's customId.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.R;

/**
 * 项目对话，一些视图的点击事件
 */
final class ProjectManagerClickListener implements View.OnClickListener {
	final ProjectManagerStateActivity activity;

	ProjectManagerClickListener(ProjectManagerStateActivity projectManagerStateActivity) {
		activity = projectManagerStateActivity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_tabpro:
			Intent intent = new Intent(activity.getActivity(), ProjectInfoActivity.class);					
			intent.putExtra("projectManagerBean", activity.workBean);
			activity.startActivity(intent);
			break;
		// ProjectManagerLoadCallback disables tv_customer when no customer name is set, so this
		// branch is not reached without a linked customer.
		case R.id.tv_customer:
			Intent intentCustomer = new Intent(activity.getActivity(), CustomerDetailActivity.class);
			intentCustomer.putExtra("dealType", 2);
			intentCustomer.putExtra("id", activity.workBean.getCustomId());
			activity.startActivity(intentCustomer);
			break;
		default:
			break;
		}
	}
}
