/*
 * Shows a two-item popup anchored at the tapped view. The popup is stored in menuPopup so the item
 * listener can dismiss it.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.ytx.prefs.ActionPopup;

/**
 * 菜单点击监听事件
 * 
 */
final class BackMoneyMenuClickListener implements View.OnClickListener {

	final BackMoneyActivity act;

	BackMoneyMenuClickListener(BackMoneyActivity act) {
		this.act = act;
	}

	@Override
	public final void onClick(View arg0) {
		ActionPopup popup = new ActionPopup(act);
		// The order of the array fixes positions 0 and 1 in BackMoneyMenuItemListener.
		act.menuPopup = popup.show(new String[] { "添加回款记录", "回款计划管理" }, arg0,
				new BackMoneyMenuItemListener(act));
	}
}
