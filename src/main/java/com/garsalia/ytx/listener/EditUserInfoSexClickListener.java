/*
 * Shows a two-item list dialog for choosing sex. EditUserInfoSexDialogListener handles the chosen
 * index.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.frame.common.ToastUtil;

final class EditUserInfoSexClickListener implements View.OnClickListener {
	final EditUserInfoActivity activity;

	EditUserInfoSexClickListener(EditUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ToastUtil.createListDialog(activity, null, new String[] { "男", "女" }, new EditUserInfoSexDialogListener(this)).show();
	}
}
