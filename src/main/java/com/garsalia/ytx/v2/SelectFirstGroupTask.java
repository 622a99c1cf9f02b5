/*
 * Runnable that marks the first row of the group list selected and sets currentPosition to 0,
 * matching what GroupListAdapter highlights. It reads the first child view, so it has to run after
 * the list has laid out its rows.
 */
package com.garsalia.ytx.v2;

import android.widget.TextView;

import com.garsalia.messaging.R;

/** 选中“分组”列表的第一项 */
final class SelectFirstGroupTask implements Runnable {
	
	final SelectContactsActivity activity;
	
	/**
	 * “分组”列表的第一项默认选中
	 * @param sca 选择联系人的Activity对象
	 */
	SelectFirstGroupTask(SelectContactsActivity sca){
		activity = sca;
	}

	@Override
	public final void run() {
		TextView tv_name = (TextView) activity.lv_addressGroup.getChildAt(0).findViewById(R.id.tv_groupName);
		tv_name.setSelected(true);
		activity.currentPosition = 0;
	}
}
