/*
 * Background task that reads the phone's contacts through ContactLoader into cachedPhoneContacts
 * and shows them. It sends handler message 1 on success.
 */
package com.garsalia.ytx.v2;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.prefs.ContactLoader;

import java.util.ArrayList;

/** 加载手机本地联系人 */
final class LoadContactsTask implements Runnable {
	
	final SelectContactsActivity activity;
	
	/**
	 * 后台加载手机联系人的任务
	 * @param sca 选择联系人的Activity对象
	 */
	LoadContactsTask(SelectContactsActivity sca){
		activity = sca;
	}
	
	@Override
	public final void run() {
		try {
			// Show type 108 calls the two-argument load with false; every other type uses the
			// one-argument form.
			if(activity.showType == 108){
				activity.cachedPhoneContacts = ContactLoader.load(activity, false);
			}else{
				activity.cachedPhoneContacts = ContactLoader.load(activity);
			}
			activity.displayedContacts = activity.cachedPhoneContacts;
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
			activity.displayedContacts = new ArrayList<Contact>();
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
