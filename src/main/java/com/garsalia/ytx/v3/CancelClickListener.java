/*
 * Dialog button listener that closes the dialog by cancelling it, so any cancel listener set on
 * that dialog also runs.
 */
package com.garsalia.ytx.v3;

import android.content.DialogInterface;

/**
 * 窗口的取消按钮的事件
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final ContactRemarkManagerActivity activity;
	
	CancelClickListener(ContactRemarkManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
