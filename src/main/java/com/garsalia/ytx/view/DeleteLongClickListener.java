package com.garsalia.ytx.view;

import android.view.View;

/**
 * 长按删除键清空整个号码.
 */
final class DeleteLongClickListener implements View.OnLongClickListener {
	final JYKeyboardView keyboardView;

	DeleteLongClickListener(JYKeyboardView keyboardView) {
		this.keyboardView = keyboardView;
	}

	@Override
	public boolean onLongClick(View v) {
		keyboardView.clear();
		return true;
	}
}
