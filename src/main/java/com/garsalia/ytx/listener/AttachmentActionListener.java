/*
 * Shows the clear-all dialog only when the add fragment exists and holds at least one item. Taps
 * on an empty list do nothing.
 */
package com.garsalia.ytx.listener;

import android.view.View;

/**
 * 附件动作监听事件
 * 
 */
final class AttachmentActionListener implements View.OnClickListener {

	final AttachmentActivity act;

	AttachmentActionListener(AttachmentActivity act) {
		this.act = act;
	}

	@Override
	public final void onClick(View arg0) {
		if (act.addFragment != null
				&& act.addFragment.getCount() > 0) {
			act.addFragment.showClearAllDialog();
		}
	}
}
