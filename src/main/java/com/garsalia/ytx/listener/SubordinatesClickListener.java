package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;

// 打开下属列表
final class SubordinatesClickListener implements View.OnClickListener {
	final MapTrackActivity activity;

	SubordinatesClickListener(MapTrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// An empty or null list only shows a toast; otherwise the list opens and the result
		// returns under requestCode.
		if (activity.subUsers == null || activity.subUsers.size() == 0) {
			ToastUtil.show(activity, "暂无下属列表");
		} else {
			Intent intent = new Intent(activity, MySubordinatesListActivity.class);
			intent.putExtra("in_intent_data", activity.subUsers);
			activity.startActivityForResult(intent, activity.requestCode);
		}
	}
}
