/*
 * Background task that loads every contact from the activity's dataManager into cachedContacts,
 * publishes it as displayedContacts and sends handler message 1 to draw it. It holds the
 * dataManager lock throughout, so it cannot overlap the other loader that locks the same object.
 * With show type 104 the list is only sorted. Otherwise, types 106 and 107 drop the signed-in user
 * unless needChoiceSelf is set and pre-check default ids, and showAllNumber turns each contact
 * into one row per phone number.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.IndexComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** 加载企业通讯录 */
final class LoadAddressListTask implements Runnable {
	
	final SelectContactsActivity activity;
	
	/**
	 * 后台加载企业通讯录的任务
	 * @param sca 选择联系人的Activity对象
	 */
	LoadAddressListTask(SelectContactsActivity sca){
		activity = sca;
	}

	@Override
	public final void run() {
		synchronized(activity.dataManager){
			// The show type 104 path only loads, sorts with IndexComparator and publishes. There
			// is no filtering, pre-checking or number expansion.
			if(activity.showType == 104){
				activity.cachedContacts = activity.dataManager.getAllContacts();
				Collections.sort(activity.cachedContacts, new IndexComparator());
				activity.displayedContacts = activity.cachedContacts;
				activity.handler.sendEmptyMessage(1);
			}else{
				activity.cachedContacts = activity.dataManager.getAllContacts();
				if(activity.showType == 106 || activity.showType == 107){
					// An explicit Iterator is used because entries are removed during the walk.
					// Removing through the list itself inside a for-each loop would throw
					// ConcurrentModificationException.
					Iterator<Contact> ite = activity.cachedContacts.iterator();
					while(ite.hasNext()){
						Contact con = ite.next();
						// The user number is compared with getUserId(), so a contact whose
						// getUserId() is null throws here.
						if(con.getUserId().equals(activity.getJYApplication().userInfo.getUserId())){//移除本人
							if(!activity.needChoiceSelf){
								ite.remove();
							}
						}
						// Contacts whose user id is in defaultCheckSet start out starred and in
						// checkedContacts, so they appear checked when the list opens.
						if(activity.defaultCheckSet != null && activity.defaultCheckSet.size() > 0 && activity.defaultCheckSet.contains(con.getUserId())){
							con.setStarred(true);
							activity.checkedContacts.add(con);
						}
					}
				}
				if(activity.showAllNumber){
					// Each phone field that is neither empty nor the text "null" yields its own
					// copy, tagged through setPageSize with 10 to 15 in field order. For example,
					// a contact with a mobile and a home phone gives two rows, tagged 10 and 15.
					List<Contact> list_adds = new ArrayList<Contact>();
					for(Contact c : activity.cachedContacts){
						try{
							if(!TextUtils.isEmpty(c.getMobile()) && !"null".equals(c.getMobile())){
								Contact adds = c.copy();
								adds.setPageSize(10);
								list_adds.add(adds);
							}
							if(!TextUtils.isEmpty(c.getBackupPhone1()) && !"null".equals(c.getBackupPhone1())){
								Contact adds = c.copy();
								adds.setPageSize(11);
								list_adds.add(adds);
							}
							if(!TextUtils.isEmpty(c.getHomeMobile()) && !"null".equals(c.getHomeMobile())){
								Contact adds = c.copy();
								adds.setPageSize(12);
								list_adds.add(adds);
							}
							if(!TextUtils.isEmpty(c.getOfficePhoneKey()) && !"null".equals(c.getOfficePhoneKey())){
								Contact adds = c.copy();
								adds.setPageSize(13);
								list_adds.add(adds);
							}
							if(!TextUtils.isEmpty(c.getBackupPhone2Key()) && !"null".equals(c.getBackupPhone2Key())){
								Contact adds = c.copy();
								adds.setPageSize(14);
								list_adds.add(adds);
							}
							if(!TextUtils.isEmpty(c.getHomePhoneKey()) && !"null".equals(c.getHomePhoneKey())){
								Contact adds = c.copy();
								adds.setPageSize(15);
								list_adds.add(adds);
							}
						}catch(CloneNotSupportedException cnsex){
							cnsex.printStackTrace();
						}
					}
					// The copies are sorted and replace the cache, so later group filters see one
					// entry per number.
					Collections.sort(list_adds, new IndexComparator());
					activity.cachedContacts = null;
					activity.cachedContacts = list_adds;
				}
				// For a type other than 104 without showAllNumber, the list is shown in the order
				// dataManager returned it, unsorted.
				activity.displayedContacts = activity.cachedContacts;
				activity.handler.sendEmptyMessage(1);
			}
		}
	}
}
