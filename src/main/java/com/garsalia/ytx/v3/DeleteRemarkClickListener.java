/*
 * Delete button of the remark dialog, which hands off to the activity's delRemark whatever button
 * index is passed.
 */
package com.garsalia.ytx.v3;

import android.content.DialogInterface;

/**
 * 窗口的删除按钮的事件
 */
final class DeleteRemarkClickListener implements DialogInterface.OnClickListener {
	
	final ContactRemarkManagerActivity activity;
	
	DeleteRemarkClickListener(ContactRemarkManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.delRemark();
	}
}
