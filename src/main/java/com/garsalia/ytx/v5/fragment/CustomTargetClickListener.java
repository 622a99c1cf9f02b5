/*
 * Opens TargetDetailActivity from TabCustomFragment when the target view is tapped, passing no
 * extras.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.listener.TargetDetailActivity;

//目标单详情页面
final class CustomTargetClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				TargetDetailActivity.class);
		// Uses the fragment's startActivity, so no result is expected back.
		fragment.startActivity(intent);
	}

	CustomTargetClickListener(TabCustomFragment fragment) {
		this.fragment = fragment;
	}

	final TabCustomFragment fragment;
}
