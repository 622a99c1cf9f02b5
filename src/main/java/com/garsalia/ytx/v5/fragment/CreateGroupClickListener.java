package com.garsalia.ytx.v5.fragment;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.bean.OrderInfo;

/** Starts a group chat among a task's people: its sender and its executors. */
final class CreateGroupClickListener implements View.OnClickListener {
	final InstructionDetailFragment fragment;

	CreateGroupClickListener(InstructionDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		OrderInfo task = (OrderInfo) fragment.getArguments().getSerializable("workbean");
		String people = task.getSellerName();
		if (!TextUtils.isEmpty(task.getDistrict())) {
			people += "," + task.getDistrict();
		}
		fragment.getJYApplication().currentContext = fragment.getActivity();
		GroupManager.getInstance().createGroup(people, "", "");
	}
}
