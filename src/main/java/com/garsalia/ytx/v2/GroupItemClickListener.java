/*
 * Handles taps on the group list. It marks the tapped name selected and shows the loading overlay.
 * Then, by list mode, it starts a group-name filter (101) or a department filter (102) on a new
 * thread, or reloads phone contacts (103).
 */
package com.garsalia.ytx.v2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ScoreEntry;

/** 联系人分组点击事件监听器 */
final class GroupItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectContactsActivity activity;
	
	/**
	 * 联系人分组点击事件监听器
	 * @param sca 选择联系人的Activity对象
	 */
	GroupItemClickListener(SelectContactsActivity sca){
		activity = sca;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		TextView tv_name = (TextView) view.findViewById(R.id.tv_groupName);
		tv_name.setSelected(true);
		// The return comes after setSelected, so tapping the current row keeps its highlight but
		// starts no reload.
		if(i == activity.currentPosition){
			return;
		}
		activity.fl_loading.showLoading("正在加载通讯录…");
		final ScoreEntry group = activity.groupItems.get(i);
		switch(activity.listMode){
		case 101:
			new Thread(new FilterByGroupNameTask(this,group)).start();
			break;
		case 102:
			new Thread(new FilterByDepartmentTask(this,group)).start();
			break;
		case 103:
			activity.currentKey = activity.listMode + "";
			activity.handler.sendMessage(activity.handler.obtainMessage(321, activity.listMode + ""));
			activity.loadPhoneContacts();
			break;
		}
		// currentPosition and the adapter refresh run for every mode that gets past the check
		// above, so GroupListAdapter moves the highlight to the new row.
		activity.currentPosition = i;
		activity.groupAdapter.notifyDataSetChanged();
	}
}
