/*
 * On a long press, shows a one-item copy dialog and passes the stored text to
 * CopyTextDialogListener. Returning false leaves the long press unconsumed.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.frame.common.ToastUtil;

/**
 * 长按内容监听事件
 * 
 */
final class CopyTextLongClickListener implements View.OnLongClickListener {
	final ApproveDetailActivity act;
	private final String contentText;

	CopyTextLongClickListener(ApproveDetailActivity act, String text) {
		this.act = act;
		this.contentText = text;
	}

	@Override
	public final boolean onLongClick(View v) {
		String[] menuStr = { "复制内容文本" };
		ToastUtil.createListDialog(act.getActivity(), "提示", menuStr,
				new CopyTextDialogListener(this, contentText)).show();
		return false;
	}
}
