/*
 * Builds the contact list for ImportContactsActivity when type is 12. Each contact from
 * contactManager is expanded into one copy per non-empty phone field. These copies are merged with
 * the local phone contacts, sorted with IndexComparator, stored in allContacts and posted to the
 * handler as what 1. For any other type, both sources are loaded but nothing is stored or sent.
 */
package com.garsalia.messaging;

import android.os.Message;
import android.text.TextUtils;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.IndexComparator;
import com.garsalia.ytx.prefs.ContactLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ContactSelectionTask implements Runnable {
	final ImportContactsActivity activity;

	ContactSelectionTask(ImportContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ArrayList<Contact> yitanxinList = this.activity.contactManager
				.selectContacts();

		List<Contact> localContacts = null;
		try {
			// 加载本地手机联系人
			localContacts = ContactLoader.load(this.activity);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed local load is treated as having no local contacts, so the app contacts are
			// still listed.
			localContacts = new ArrayList();
		}

		if (this.activity.type == 12) { // 展开成多个联系人条目
			ArrayList<Contact> records = new ArrayList<Contact>();
			for (int j = 0; j < yitanxinList.size(); j++) {
				Contact c = yitanxinList.get(j);
				try {
					if (!TextUtils.isEmpty(c.getMobile())) {
						Contact record = c.copy();
						// pageSize tags which field this copy stands for: 10 mobile, 11
						// getBackupPhone1, 12 getHomeMobile, 13 getOfficePhoneKey, 14
						// getBackupPhone2Key, 15 getHomePhoneKey. A contact with a mobile and an
						// office phone yields two records, tagged 10 and 13.
						record.setPageSize(10);
						records.add(record);
					}
					if (!TextUtils.isEmpty(c.getBackupPhone1())) {
						Contact record = c.copy();
						record.setPageSize(11);
						records.add(record);
					}
					if (!TextUtils.isEmpty(c.getHomeMobile())) {
						Contact record = c.copy();
						record.setPageSize(12);
						records.add(record);
					}

					if (!TextUtils.isEmpty(c.getOfficePhoneKey())) {
						Contact record = c.copy();
						record.setPageSize(13);
						records.add(record);
					}
					if (!TextUtils.isEmpty(c.getBackupPhone2Key())) {
						Contact record = c.copy();
						record.setPageSize(14);
						records.add(record);
					}
					if (!TextUtils.isEmpty(c.getHomePhoneKey())) {
						Contact record = c.copy();
						record.setPageSize(15);
						records.add(record);
					}
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
			// Local contacts are added as they are, one record each, without expansion.
			records.addAll(localContacts);
			Collections.sort(records, new IndexComparator());
			// allContacts is set before the message is sent, so the filters and search read the
			// same list the handler shows.
			this.activity.allContacts = records;

			Message msg = new Message();
			msg.obj = records;
			msg.what = 1;
			this.activity.handler.sendMessage(msg);
		}
	}
}
