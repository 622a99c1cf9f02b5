/*
 * Opens the goal-setting screen for the current target. It copies the activity's range name and
 * the target bean's detail, extra and id into a new FormData, sends that as the "targetBean"
 * extra, and expects the reply under the activity's range request code.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.FormData;

final class AddTargetClickListener implements View.OnClickListener {

	final TargetDetailHandler handler;

	AddTargetClickListener(TargetDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(handler.activity, AddTargetActivity.class);
		FormData target = new FormData();
		target.setName(handler.activity.rangeName);
		target.setDetail(handler.activity.targetBean.getDetail());
		target.setExtra(handler.activity.targetBean.getExtra());
		target.setId(handler.activity.targetBean.getId());
		intent.putExtra("targetBean", target);
		handler.activity.startActivityForResult(intent, handler.activity.rangeRequestCode);
	}
}
