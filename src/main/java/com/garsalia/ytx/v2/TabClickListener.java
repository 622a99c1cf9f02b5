/*
 * Maps a top tab name to the activity's list mode, swaps between the department layout and the
 * main frame, and reloads contacts.
 */
package com.garsalia.ytx.v2;

import com.garsalia.frame.view.TitleTabView;

/** 顶部Tab的点击事件监听器 */
final class TabClickListener implements TitleTabView.OnTabClickListener {
	
	final SelectContactsActivity activity;
	
	/**
	 * 顶部Tab的点击事件监听器
	 * @param sca 选择联系人的Activity对象
	 */
	TabClickListener(SelectContactsActivity sca){
		activity = sca;
	}

	@Override
	public final void OnTabClick(int index, String tabName) {
		// The department tab sets mode 104 and leaves currentKey and the select-all button
		// unchanged.
		if("部门".equals(tabName)){
			activity.listMode = 104;
			activity.showView(activity.layout_office);
			activity.hideView(activity.frame_main);
		}else{
			activity.hideView(activity.layout_office);
			activity.showView(activity.frame_main);
			// An unknown tab name keeps the previous mode, but the key and select-all state are
			// still reset to that mode.
			if("企业通讯录".equals(tabName))
				activity.listMode = 101;
			if("商务通讯录".equals(tabName))
				activity.listMode = 102;
			if("手机通讯录".equals(tabName))
				activity.listMode = 103;
			activity.currentKey = activity.listMode + "";
			SelectContactsActivity.updateCheckAllButton(activity, activity.listMode + "");
		}
		// loadContacts runs for every tab, the department tab included.
		activity.loadContacts();
	}
}
