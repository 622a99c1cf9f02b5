/*
 * Background task that filters the activity's cachedContacts by the tapped group's label, matched
 * against each contact's last-name field, and sets displayedContacts. The label "全部" restores the
 * full cache. It posts message 321 with the current key before filtering and message 1 after, so
 * the handler refreshes select-all first and then the list.
 */
package com.garsalia.ytx.v2;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.ScoreEntry;

import java.util.ArrayList;

/** 按“分组”过滤联系人 */
final class FilterByGroupNameTask implements Runnable {
	
	final GroupItemClickListener bean_listener;
	private final ScoreEntry group;
	
	/**
	 * 按“分组”过滤联系人
	 * @param click_listener 联系人分组点击事件监听器
	 * @param ge ScoreEntry对象
	 */
	FilterByGroupNameTask(GroupItemClickListener click_listener,ScoreEntry ge){
		bean_listener = click_listener;
		group = ge;
	}
	
	@Override
	public final void run() {
		String str_groupname = group.getLabel();
		if("全部".equals(str_groupname)){
			bean_listener.activity.displayedContacts = bean_listener.activity.cachedContacts;
			bean_listener.activity.currentKey = bean_listener.activity.listMode + "";
			bean_listener.activity.handler.sendMessage(bean_listener.activity.handler.obtainMessage(321, bean_listener.activity.listMode + ""));
		}else{
			// Key example: mode 101 and group "A" give "101-A". The key is sent before the list is
			// rebuilt.
			bean_listener.activity.currentKey = bean_listener.activity.listMode + "-" + str_groupname;
			bean_listener.activity.handler.sendMessage(bean_listener.activity.handler.obtainMessage(321, bean_listener.activity.currentKey));
			bean_listener.activity.displayedContacts = new ArrayList<Contact>();
			for(Contact con : bean_listener.activity.cachedContacts){
				// equals is called on the label, so a contact whose last name is null simply does
				// not match.
				if(str_groupname.equals(con.getLastName()))
					bean_listener.activity.displayedContacts.add(con);
			}
		}
		bean_listener.activity.handler.sendEmptyMessage(1);
	}
}
