/*
 * Asks before revoking a work item. The revoke listener is attached to the negative slot, which
 * carries the confirm label. The positive slot, labelled cancel, only closes the dialog.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.view.View;

/**
 * 撤销操作监听事件
 * 
 */
final class RevokeDialogClickListener implements View.OnClickListener {

	final ApproveDetailActivity act;

	RevokeDialogClickListener(ApproveDetailActivity act) {
		this.act = act;
	}

	@Override
	public final void onClick(View arg0) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle("提示");
		builder.setMessage("您确定要撤销这条数据吗？撤销后不可恢复");
		builder.setNegativeButton("确定", new RevokeConfirmListener(this));
		builder.setPositiveButton("取消", null);
		builder.show();
	}
}
