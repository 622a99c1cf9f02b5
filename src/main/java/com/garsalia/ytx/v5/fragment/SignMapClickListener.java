/*
 * Opens MapDetailActivity with the OrderInfo stored under workbean in SignDetailFragment's
 * arguments.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.MapDetailActivity;

// 地图
final class SignMapClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getApproveActivity(),
				MapDetailActivity.class);
		// Read from the arguments at tap time and passed on under workBean, the same key
		// ShareWorkClickListener uses for WorkActionActivity.
		OrderInfo bean = (OrderInfo) fragment.getArguments().getSerializable(
				"workbean");
		intent.putExtra("workBean", bean);
		fragment.startActivity(intent);
	}

	SignMapClickListener(SignDetailFragment signDetailFragment) {
		this.fragment = signDetailFragment;
	}

	final SignDetailFragment fragment;
}
