/*
 * Background task that narrows the activity's cachedGroupContacts to one department, then tells
 * the activity's handler to redraw. The entry's position serves as the department id, and -2 shows
 * the whole cache. It first sends message 321 with the new key so the select-all button is
 * refreshed. It ends with message 1, which hands displayedContacts to the adapter.
 */
package com.garsalia.ytx.v2;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.ScoreEntry;

import java.util.ArrayList;

/** 按“归属部门”过滤联系人 */
final class FilterByDepartmentTask implements Runnable {
	
	final GroupItemClickListener bean_listener;
	private final ScoreEntry group;
	
	/**
	 * 按“归属部门”过滤联系人
	 * @param click_listener 联系人分组点击事件监听器
	 * @param ge ScoreEntry对象
	 */
	FilterByDepartmentTask(GroupItemClickListener click_listener,ScoreEntry ge){
		bean_listener = click_listener;
		group = ge;
	}
	
	@Override
	public final void run() {
		int i_departmentID = group.getPosition();
		// -2 reuses the cached list itself rather than a filtered copy, so the key is just the
		// list mode.
		if(i_departmentID == -2){
			bean_listener.activity.displayedContacts = bean_listener.activity.cachedGroupContacts;
			bean_listener.activity.currentKey = bean_listener.activity.listMode + "";
			bean_listener.activity.handler.sendMessage(bean_listener.activity.handler.obtainMessage(321, bean_listener.activity.listMode + ""));
		}else{
			// Key example: list mode 102 and department 7 give "102-7".
			bean_listener.activity.currentKey = bean_listener.activity.listMode + "-" + i_departmentID;
			bean_listener.activity.handler.sendMessage(bean_listener.activity.handler.obtainMessage(321, bean_listener.activity.currentKey));
			bean_listener.activity.displayedContacts = new ArrayList<Contact>();
			for(Contact con : bean_listener.activity.cachedGroupContacts){
				// A contact matches when its priority value equals the department id.
				if(con.getPriority() == i_departmentID)
					bean_listener.activity.displayedContacts.add(con);
			}
		}
		bean_listener.activity.handler.sendEmptyMessage(1);
	}
}
