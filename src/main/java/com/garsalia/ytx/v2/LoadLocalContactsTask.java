/*
 * Background task that loads contacts from dataManager.selectContacts into cachedGroupContacts,
 * the list the department filter reads. It then publishes them with handler message 1, holding the
 * dataManager lock like the address-list loader. With show type 104 it only sorts; otherwise
 * showAllNumber can expand each contact into one copy per phone number.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.IndexComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 加载商务通讯录 */
final class LoadLocalContactsTask implements Runnable {
	
	final SelectContactsActivity activity;
	LoadLocalContactsTask(SelectContactsActivity sca){
		activity = sca;
	}

	@Override
	public final void run() {
		synchronized(activity.dataManager){
			if(activity.showType == 104){
				activity.cachedGroupContacts = activity.dataManager.selectContacts();
				Collections.sort(activity.cachedGroupContacts, new IndexComparator());
				activity.displayedContacts = activity.cachedGroupContacts;
				activity.handler.sendEmptyMessage(1);
			}else{
				// On this path the list stays unsorted unless the expanded copies replace it.
				activity.cachedGroupContacts = activity.dataManager.selectContacts();
				/**
				 * 展示电话信息，将电话号码分别放入姓名称下面
				 */
				if(activity.showAllNumber){
					// Only empty fields are skipped here, so the text "null" still produces a row.
					// Copies are tagged 10 to 15 by field, in the same order as the address-list
					// loader.
					List<Contact> list_adds = new ArrayList<Contact>();
					for(Contact c : activity.cachedGroupContacts){
						try {
							if(!TextUtils.isEmpty(c.getMobile())){
								Contact adds = c.copy();
								adds.setPageSize(10);
								list_adds.add(adds);
							}
							if(!TextUtils.isEmpty(c.getBackupPhone1())){
								Contact adds = c.copy();
								adds.setPageSize(11);
								list_adds.add(adds);
							}
							if(!TextUtils.isEmpty(c.getHomeMobile())){
								Contact adds = c.copy();
								adds.setPageSize(12);
								list_adds.add(adds);
							}
							if(!TextUtils.isEmpty(c.getOfficePhoneKey())){
								Contact adds = c.copy();
								adds.setPageSize(13);
								list_adds.add(adds);
							}
							if(!TextUtils.isEmpty(c.getBackupPhone2Key())){
								Contact adds = c.copy();
								adds.setPageSize(14);
								list_adds.add(adds);
							}
							if(!TextUtils.isEmpty(c.getHomePhoneKey())){
								Contact adds = c.copy();
								adds.setPageSize(15);
								list_adds.add(adds);
							}
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}
					Collections.sort(list_adds, new IndexComparator());
					// With show type 105 the expanded list is built and sorted but not stored, so
					// the plain contacts are shown.
					if(activity.showType != 105){
						activity.cachedGroupContacts = null;
						activity.cachedGroupContacts = list_adds;
					}
				}
				activity.displayedContacts = activity.cachedGroupContacts;
				activity.handler.sendEmptyMessage(1);
			}
		}
	}
}
