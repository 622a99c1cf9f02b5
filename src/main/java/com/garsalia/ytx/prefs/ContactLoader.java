package com.garsalia.ytx.prefs;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.IndexComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取手机通讯录联系人。结果缓存在内存中(应用启动时由LoadContactsService预先加载),
 * 每次返回缓存的副本,调用者可以随意修改返回的列表。
 */
public final class ContactLoader {

	private static volatile List<Contact> cache;

	/** 加载手机联系人,有缓存时直接使用缓存 */
	public static List<Contact> load(Context context) {
		return load(context, true);
	}

	/**
	 * 加载手机联系人
	 * @param useCache false时重新读取通讯录
	 */
	public static List<Contact> load(Context context, boolean useCache) {
		List<Contact> contacts = cache;
		if (!useCache || contacts == null) {
			contacts = query(context);
			cache = contacts;
		}
		return new ArrayList<Contact>(contacts);
	}

	public static List<Contact> loadContacts(Context context) {
		return load(context);
	}

	/**
	 * 按选中的联系人(联系人对象或其id)取出手机联系人,顺序与选中的顺序相同
	 */
	public static List<Contact> loadContacts(Context context, List<?> selected) {
		List<Contact> result = new ArrayList<Contact>();
		if (selected == null || selected.isEmpty()) {
			return result;
		}
		List<Contact> all = load(context);
		for (Object item : selected) {
			int id = item instanceof Contact ? ((Contact) item).getId() : Integer.parseInt(String.valueOf(item));
			for (Contact contact : all) {
				if (contact.getId() == id) {
					result.add(contact);
					break;
				}
			}
		}
		return result;
	}

	public static List<Contact> getContacts(Context context, List<?> selected) {
		return loadContacts(context, selected);
	}

	/** 手机中有号码的联系人数量 */
	public static int getLocalContactCount(Context context) {
		return load(context).size();
	}

	/**
	 * 每个联系人一条记录,号码依次放入手机、备用电话1、家庭手机、常用座机、备用电话2、家庭座机
	 */
	private static List<Contact> query(Context context) {
		LinkedHashMap<Integer, Contact> map = new LinkedHashMap<Integer, Contact>();
		LinkedHashMap<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
				Phone.CONTACT_ID);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String number = cursor.getString(2);
					if (TextUtils.isEmpty(number)) {
						continue;
					}
					number = number.replaceAll("[\\s-]", "");
					int id = cursor.getInt(0);
					Contact contact = map.get(id);
					if (contact == null) {
						contact = new Contact();
						contact.setId(id);
						String name = cursor.getString(1);
						contact.setName(TextUtils.isEmpty(name) ? number : name);
						map.put(id, contact);
						counts.put(id, 0);
					}
					int count = counts.get(id);
					switch (count) {
						case 0: contact.setMobile(number); break;
						case 1: contact.setBackupPhone1(number); break;
						case 2: contact.setHomeMobile(number); break;
						case 3: contact.setOfficePhone(number); break;
						case 4: contact.setBackupPhone2(number); break;
						case 5: contact.setHomePhone(number); break;
						default: break;
					}
					counts.put(id, count + 1);
				}
			} finally {
				cursor.close();
			}
		}
		List<Contact> contacts = new ArrayList<Contact>(map.values());
		Collections.sort(contacts, new IndexComparator());
		return contacts;
	}
}
