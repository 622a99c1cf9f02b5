/*
 * Copies long-pressed text. Item 0 of the one-entry dialog puts contentText on the system
 * clipboard and shows a success toast. The dialog is dismissed first, whatever was chosen.
 */
package com.garsalia.ytx.listener;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.garsalia.frame.common.ToastUtil;

/**
 * 复制文本监听事件
 * 
 */
final class CopyTextDialogListener implements DialogInterface.OnClickListener {
	final CopyTextLongClickListener parent;
	private final String contentText;

	CopyTextDialogListener(CopyTextLongClickListener parent, String text) {
		this.parent = parent;
		this.contentText = text;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		switch (whichButton) {
		case 0:
			// The clipboard service is looked up through the parent listener's activity.
			ClipboardManager clipboard = (ClipboardManager) parent.act.getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(contentText);
			ToastUtil.show("内容复制成功!", 1);
			break;
		default:
			break;
		}
	}
}
