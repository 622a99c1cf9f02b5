/*
 * Any click on a view this listener is attached to calls the activity's submit. The view id is not
 * checked.
 */
package com.garsalia.ytx.listener;

import android.view.View;

/**
 * 计划操作监听事件
 * 
 */
final class BackMoneyManagerClickListener implements View.OnClickListener {
	final BackMoneyManagerActivity act;

	BackMoneyManagerClickListener(BackMoneyManagerActivity act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		act.submit();
	}
	
}
