package com.garsalia.ytx.listener;

import android.view.View;

/** 客户列表右上角的添加按钮: 弹出操作菜单(新增客户, 扫描名片, 从通讯录导入) */
final class AddButtonClickListener implements View.OnClickListener {
	final CustomerListActivity activity;

	AddButtonClickListener(CustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showActionPopup();
	}
}
